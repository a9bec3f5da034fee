/*
 * Work that only asks a HorizontialListView to lay itself out again when it runs.
 */
package com.tencent.platform.vipgift.widget;

class ScrollRunnable implements Runnable {
	final HorizontialListView list;

	ScrollRunnable(HorizontialListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.requestLayout();
	}
}
