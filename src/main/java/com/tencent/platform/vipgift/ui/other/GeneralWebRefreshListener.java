/*
 * Handles pull-to-refresh in GeneralWebActivity by reloading the model's URL with login parameters
 * appended, reading the activity's package-visible webView and webModel.
 */
package com.tencent.platform.vipgift.ui.other;

import com.tencent.platform.vipgift.widget.pulltorefresh.OnRefreshListener;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshBase;

class GeneralWebRefreshListener implements OnRefreshListener {

    /**
     * 父Activity
     */
    final GeneralWebActivity activity;

    GeneralWebRefreshListener(GeneralWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        activity.webView.loadPageDefault(activity.webView
                .appendLoginParams(activity.webModel.getUrl()));
    }
}
