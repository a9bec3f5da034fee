/*
 * Listens for broadcasts on behalf of a DynamicFragment and calls refreshGames(false) when the
 * concern-change action arrives.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.platform.vipgift.data.BroadcastActions;

/**广播接受处理器**/
class DynamicFragmentReceiver extends BroadcastReceiver{

	final DynamicFragment fragment; //(外部类引用)

	DynamicFragmentReceiver(DynamicFragment fragment){
		this.fragment = fragment;
	}

	/**收到广播后刷新动态信息**/
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions delivered here are ignored.
		if (intent.getAction().equals(BroadcastActions.concernChangeAction))
			fragment.refreshGames(false); //刷新动态信息
	}

}
