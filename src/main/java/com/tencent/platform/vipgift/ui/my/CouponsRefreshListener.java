/*
 * Reloads the coupons web page, with login parameters appended, whenever the user pulls to
 * refresh.
 */
package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.widget.pulltorefresh.OnRefreshListener;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

/**
 * A pull refresh reloads the coupons page with the login params.
 */
class CouponsRefreshListener implements OnRefreshListener {

	final MyCouponsActivity activity;

	CouponsRefreshListener(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The same fixed URL is rebuilt on every pull, so any login parameters current at that
		// moment are picked up.
		activity.webView.loadPageDefault(activity.webView.appendLoginParams(
				"http://vipgift.example/gamevipapp/portal/html/task-1.1.2/coupons.shtml"));
	}
}
