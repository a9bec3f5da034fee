package com.tencent.platform.vipgift.widget.pulltorefresh;

/**
 * Told when the user pulls a PullToRefreshBase past its threshold and lets go.
 */
public interface OnRefreshListener {
	/**
	 * Called after the header already shows refreshing. Call onRefreshComplete to hide it.
	 */
	public void onRefresh(PullToRefreshBase refreshView);
}
