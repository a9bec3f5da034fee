/*
 * Click listener for the search icon; it holds its SearchActivity but ignores every tap.
 */
package com.tencent.platform.vipgift.ui.other;

import android.view.View;

class SearchNoopListener implements View.OnClickListener {

    /**
     * @param act 外部类
     */
    SearchNoopListener(SearchActivity act) {
        activity = act;
    }

    /**
     * 外部类
     */
    final SearchActivity activity;

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
