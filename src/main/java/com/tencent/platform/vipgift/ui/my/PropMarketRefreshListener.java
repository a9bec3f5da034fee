package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.widget.pulltorefresh.OnRefreshListener;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pulling loads the next page while more exist; otherwise it reloads both the page data and the
 * items.
 */
class PropMarketRefreshListener implements OnRefreshListener {

	final PropMarketActivity activity;

	PropMarketRefreshListener(PropMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (activity.hasMore) {
			activity.pullLoader.loadNextPage();
		} else {
			activity.loadData();
			activity.loadItems();
		}
	}
}
