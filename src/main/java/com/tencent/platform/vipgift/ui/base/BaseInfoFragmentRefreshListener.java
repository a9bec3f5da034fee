/*
 * Handles a pull on the fragment's scroll view. If a base-data request is already running, it only
 * closes the refresh indicator. Otherwise it requests the daily picture and then the base data.
 */
package com.tencent.platform.vipgift.ui.base;

import com.tencent.platform.vipgift.widget.pulltorefresh.OnRefreshListener;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

/**
 * 该类代表了下面部分的数据刷新。
 */
class BaseInfoFragmentRefreshListener implements OnRefreshListener {
    private final BaseInfoFragment fragment;

    BaseInfoFragmentRefreshListener(BaseInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (fragment.requesting) {
            // No new request is sent here, so the indicator is closed right away instead of
            // waiting on the running one.
            fragment.refreshView.onRefreshComplete();
        } else {
            fragment.requestMore();
            fragment.requestData();
        }
    }
}
