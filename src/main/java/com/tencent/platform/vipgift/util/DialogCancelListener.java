/*
 * Dismisses a dialog when it is cancelled, ignoring a null dialog.
 */
package com.tencent.platform.vipgift.util;

import android.content.DialogInterface;

/**  
 * 取消加载对话框  
 */
class DialogCancelListener implements DialogInterface.OnCancelListener{

	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
