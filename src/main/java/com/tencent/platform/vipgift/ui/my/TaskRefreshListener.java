/*
 * On a pull to refresh, the mission list is reloaded through the activity's normal load path.
 */
package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.widget.pulltorefresh.OnRefreshListener;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pulling reloads the task list.
 */
class TaskRefreshListener implements OnRefreshListener {

	final MyTaskActivity activity;

	TaskRefreshListener(MyTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.onLoadData();
	}
}
