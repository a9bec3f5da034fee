package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.widget.pulltorefresh.OnRefreshListener;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

/**
 * A pull refresh re-requests the coupons page through the activity's loader.
 */
class CouponsRefreshListener implements OnRefreshListener {

	final MyCouponsActivity activity;

	CouponsRefreshListener(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.loader.request(activity.loader.createRequest(
				"http://app.example/gamevipapp/portal/html/task-1.1.2/coupons.shtml"));
	}
}
