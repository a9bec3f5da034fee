package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.widget.pulltorefresh.OnRefreshListener;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pulling loads the next page while more exist, otherwise reloads from the start.
 */
class TaskRefreshListener implements OnRefreshListener {

	final MyTaskActivity activity;

	TaskRefreshListener(MyTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (activity.hasMore) {
			activity.pullLoader.loadNextPage();
		} else {
			activity.loadData();
		}
	}
}
