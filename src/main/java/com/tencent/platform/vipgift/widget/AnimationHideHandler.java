/*
 * Runs a frame animation on the view: each message repaints it and advances its frame counter,
 * then reschedules itself every 20 ms until the last frame, when it fires the callback and clears
 * the animating flag.
 */
package com.tencent.platform.vipgift.widget;

import android.os.Handler;
import android.os.Message;

class AnimationHideHandler extends Handler
{
	final AnimationHideView view;
	
	AnimationHideHandler(AnimationHideView view)
	{
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		view.invalidate();
		view.frame ++;
		long interval = 20;
		// The frame count is duration divided by the interval, using integer division; e.g. a
		// duration of 1000 gives 50 frames.
		if (view.frame < (view.duration / interval)) {
			this.view.animHandler.sendEmptyMessageDelayed(1, interval);
		} else {
			if (this.view.callback != null) {
				this.view.callback.onEvent();
			}
			this.view.animating = false;
		}
	}
}
