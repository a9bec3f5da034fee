/*
 * Loops without end; whenever autoPlay is set, it posts the current page index to the scroll
 * handler and then calls autoScrollStep.
 */
package com.tencent.platform.vipgift.widget;

class AutoScrollRunnable implements Runnable {
	
	final ScrollImage scrollImage;
	
	AutoScrollRunnable(ScrollImage scrollImage)
	{
		this.scrollImage = scrollImage;
	}
	@Override
	public void run() {
		while (true) {
			if (this.scrollImage.autoPlay) {
				this.scrollImage.handler.sendEmptyMessage(this.scrollImage.currentPage.get());
				this.scrollImage.autoScrollStep();
			} 
		}
	}
}
