/*
 * Starts the rain views one after another. Each message starts the animation of the view at
 * activeCount, makes it visible and advances the counter. It then schedules the next message 70 ms
 * later, and stops once count views have started.
 */
package com.tencent.platform.vipgift.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RainHandler extends Handler
{
	final RainLayout layout;
	
	RainHandler(RainLayout layout)
	{
		this.layout = layout;
	}
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		if (this.layout.activeCount < this.layout.count) {
			this.layout.rainViews[this.layout.activeCount]
					.startAnimation(this.layout.animations[this.layout.activeCount]);
			this.layout.rainViews[this.layout.activeCount]
					.setVisibility(View.VISIBLE);
			this.layout.activeCount = this.layout.activeCount + 1;

			this.layout.handler.sendEmptyMessageDelayed(10, 70);
		}
	}
}
