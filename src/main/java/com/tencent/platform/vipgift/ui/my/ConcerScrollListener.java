/*
 * Triggers a data reload when scrolling stops with the list scrolled off its first row and the
 * last visible row at or near the end of displayList.
 */
package com.tencent.platform.vipgift.ui.my;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Reloads the followed games when scrolling stops near the list end.
 */
class ConcerScrollListener implements AbsListView.OnScrollListener {

	final MyConcerActivity activity;

	ConcerScrollListener(MyConcerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 10 entries the threshold is 8, so a reload fires once the last visible position is
		// 9; a first visible position of 0 never reloads, even if every row fits.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& ((ListView) activity.pullListView.getRefreshableView()).getFirstVisiblePosition() > 0
				&& ((ListView) activity.pullListView.getRefreshableView()).getLastVisiblePosition() > (activity.displayList
						.size() - 2)) {
			activity.onLoadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
