/*
 * On a pull-to-refresh, copies the activity's pendingCount into unusedCode, resets pendingCount to
 * zero and then asks the activity to reload through onLoadData.
 */
package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.widget.pulltorefresh.OnRefreshListener;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

class ConcernRefreshListener implements OnRefreshListener {

    final MyConcerActivity activity;

    ConcernRefreshListener(MyConcerActivity myConcerActivity) {
        activity = myConcerActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        activity.unusedCode = activity.pendingCount;
        activity.pendingCount = 0;

        activity.onLoadData();
    }
}
