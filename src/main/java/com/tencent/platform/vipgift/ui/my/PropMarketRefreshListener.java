/*
 * On a pull to refresh, both the prop list and the banner are requested again.
 */
package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.widget.pulltorefresh.OnRefreshListener;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pulling reloads both the shop list and the banner.
 */
class PropMarketRefreshListener implements OnRefreshListener {

	final PropMarketActivity activity;

	PropMarketRefreshListener(PropMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The list reload and the banner request are started one after the other; neither waits
		// for the other.
		activity.onLoadData();
		activity.requestBanner();
	}
}
