/*
 * Skips the splash ad by sending message 3 to the splash activity's handler, which decides what
 * skipping does; rapid repeat clicks send nothing.
 */
package com.tencent.platform.vipgift.ui.main;

import android.view.View;

import com.tencent.platform.vipgift.util.VipGiftUtils;

/*
 * 跳过点击监听
 */
class SkipClickListener implements View.OnClickListener {
    final SplashActivity activity;
    SkipClickListener(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (!VipGiftUtils.isRapidRepeatClick())
            activity.handler.sendEmptyMessage(3);
    }
}
