/*
 * When the title's back view is tapped, hides the soft keyboard for the search input and then
 * finishes SearchActivity.
 */
package com.tencent.platform.vipgift.ui.other;

import android.view.View;

import com.tencent.platform.vipgift.util.VipGiftUtils;

class SearchBackListener implements View.OnClickListener {
    /**
     * 点击事件 父Activity
     */
    final SearchActivity activity;

    /**
     * @param act 父Activity
     */
    SearchBackListener(SearchActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        VipGiftUtils.hideKeyboard(activity, activity.searchInput);
        activity.finish();
    }
}
