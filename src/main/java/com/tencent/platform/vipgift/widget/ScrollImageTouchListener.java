/*
 * Pauses auto-scrolling while a finger is down or moving on the images, and resumes it on lift or
 * any other action. Returning false leaves the event to the view's own handling, so swiping still
 * works.
 */
package com.tencent.platform.vipgift.widget;

import android.view.MotionEvent;
import android.view.View;

class ScrollImageTouchListener implements View.OnTouchListener {
	final ScrollImage scrollImage;
	
	ScrollImageTouchListener(ScrollImage scrollImage) 
	{
		this.scrollImage = scrollImage;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			/**
			 * 当手指按住滚动图片时停止滚动
			 */
			this.scrollImage.autoPlay = false;
			break;
		case MotionEvent.ACTION_UP:
			/**
			 * 当手指离开屏幕时开始滚动
			 */
			this.scrollImage.autoPlay = true;
			break;
		default:
			this.scrollImage.autoPlay = true;
			break;
		}
		return false;
	}
}
