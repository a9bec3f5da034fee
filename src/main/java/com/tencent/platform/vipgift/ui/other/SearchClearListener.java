/*
 * Empties the search box, which through SearchTextWatcher also hides this delete button, and shows
 * the start layout again.
 */
package com.tencent.platform.vipgift.ui.other;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    /**
     * 外部类
     */
    final SearchActivity activity;

    SearchClearListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击删除按钮，需要清除搜索框的内容
     */
    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
        activity.startLayout.setVisibility(View.VISIBLE);
    }
}
