/*
 * Handles pull-to-refresh for a DynamicFragment. If a request is still running, the pull ends at
 * once; otherwise it requests hot gifts and then the dynamic list.
 */
package com.tencent.platform.vipgift.ui.fragment;

import com.tencent.platform.vipgift.widget.pulltorefresh.OnRefreshListener;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

/**刷新监听器**/
class PullRefreshListener implements OnRefreshListener{

	final DynamicFragment fragment; //(外部类引用)

	PullRefreshListener(DynamicFragment fragment){
		this.fragment = fragment;
	}

	/**刷新处理**/
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (fragment.requesting) //防止未访问完而继续刷新
			fragment.refreshView.onRefreshComplete();
		else{
			//进行动态和热门礼包的请求操作，以达到刷新效果
			fragment.requestHotGifts();
			fragment.requestDynamic();
		}
	}

}
