/*
 * Drives search from the input box. After each edit, an empty box restores the start layout and
 * hides the delete button, and any other text shows the button and calls startSearch.
 */
package com.tencent.platform.vipgift.ui.other;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    /**
     * 外部类
     */
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = activity.searchInput.getText().toString();
        // 搜索框变化时，启动搜索
        if (text.length() == 0) {
            activity.startLayout.setVisibility(View.VISIBLE);
            activity.deleteButton.setVisibility(View.GONE);
        } else {
            activity.deleteButton.setVisibility(View.VISIBLE);
            // Every non-empty edit, including each keystroke, reaches startSearch, which only
            // records the keyword while a search thread is still running.
            activity.startSearch(text);
        }
    }
}
