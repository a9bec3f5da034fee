/*
 * Returns false for every touch, so events go on to the button's own onTouchEvent; the stored
 * button is never read.
 */
package com.tencent.platform.vipgift.widget;

import android.view.MotionEvent;
import android.view.View;

class SwitchButtonTouchListener implements View.OnTouchListener {
	final SwitchButton button;
	
	SwitchButtonTouchListener(SwitchButton button)
	{
		this.button = button;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
