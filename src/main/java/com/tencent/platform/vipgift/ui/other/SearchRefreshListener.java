/*
 * Re-rolls the nine hot words in SearchActivity when its refresh view is tapped, ignoring rapid
 * repeat taps.
 */
package com.tencent.platform.vipgift.ui.other;

import android.view.View;

import com.tencent.platform.vipgift.util.VipGiftUtils;

class SearchRefreshListener implements View.OnClickListener {
    /**
     * 外部类
     */
    final SearchActivity activity;

    SearchRefreshListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * 换一批按钮点击，刷新热门词
     */
    @Override
    public void onClick(View v) {
        if (!VipGiftUtils.isRapidRepeatClick()) {
            activity.refreshHotWords();
        }
    }
}
