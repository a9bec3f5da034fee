/*
 * Turns each message into a page change: msg.what is taken as the pager index to show.
 */
package com.tencent.platform.vipgift.widget;

import android.os.Handler;
import android.os.Message;

class ScrollImageHandler extends Handler {
	final ScrollImage scrollImage;
	
	ScrollImageHandler(ScrollImage scrollImage)
	{
		this.scrollImage = scrollImage;
	}
	@Override
	public void handleMessage(Message msg) {
		this.scrollImage.pager.setCurrentItem(msg.what);
		super.handleMessage(msg);
	}
}
