/*
 * Hides a tab's dot icon once that tab is selected.
 */
package com.tencent.platform.vipgift.ui.main;

import android.view.View;

import com.tencent.platform.vipgift.callback.IndexCallback;

/*
 * 选中第1~4项时隐藏对应的提示图标
 */
class DotVisibilityListener implements IndexCallback {
    final MainActivity activity;
    DotVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onIndexSelected(int index) {
        // Indexes 1 to 4 map to tabIcons[0] to tabIcons[3]: selecting index 2 hides tabIcons[1],
        // while index 0 or anything above 4 leaves every icon as it is.
        if (index >= 1 && index <= 4) {
            if (activity.tabIcons[index - 1].getVisibility() == View.VISIBLE)
                activity.tabIcons[index - 1].setVisibility(View.INVISIBLE);
        }
    }
}
