/*
 * Dismisses the dialog on click, unless VipGiftUtils reports a rapid repeated click, in which case
 * the click is ignored.
 */
package com.tencent.platform.vipgift.widget;

import android.view.View;

import com.tencent.platform.vipgift.util.VipGiftUtils;

class CommDialogClickListener implements View.OnClickListener {
	final CommDialog dialog;
	
	CommDialogClickListener(CommDialog dialog) 
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		if(!VipGiftUtils.isRapidRepeatClick()){
			dialog.dismiss();
		}
	}
}
