/*
 * Calls finish on the activity it was built with on any click, so BaseActivity's closing slide
 * animation plays as well.
 */
package com.tencent.platform.vipgift.ui.base;

import android.view.View;

/**
 * 标题栏左侧按钮的点击监听，点击后关闭Activity。
 */
class AlinBaseActivityClickListener implements View.OnClickListener {
    private final AlinBaseActivity activity;

    AlinBaseActivityClickListener(AlinBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.finish();
    }
}
