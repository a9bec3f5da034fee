/*
 * Closes its AlinWXEntryBaseActivity through finish when clicked, which also plays the closing
 * slide animation from BaseActivity.
 */
package com.tencent.platform.vipgift.ui.base;

import android.view.View;

/**
 * 标题栏左侧按钮的点击监听，点击后关闭Activity。
 */
class AlinWXEntryClickListener implements View.OnClickListener {
    private final AlinWXEntryBaseActivity activity;

    AlinWXEntryClickListener(AlinWXEntryBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.finish();
    }
}
