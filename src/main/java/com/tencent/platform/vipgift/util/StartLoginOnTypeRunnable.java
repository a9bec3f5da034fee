/*
 * Opens the login screen only for login type 1. Every other type returns without doing anything.
 */
package com.tencent.platform.vipgift.util;

import android.app.Activity;
import android.content.Intent;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.my.LoginActivity;

class StartLoginOnTypeRunnable implements Runnable {
    final WebSupport support;
    private final int loginType;

    StartLoginOnTypeRunnable(WebSupport webSupport, int loginType) {
        this.support = webSupport;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        // Type 1 starts LoginActivity in a new task. When the context is an Activity, it also
        // plays the slide-in-from-right transition, which only Activity offers.
        switch (this.loginType) {
            case 1:
                Intent intent = new Intent(this.support.mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.support.mContext.startActivity(intent);
                if (this.support.mContext instanceof Activity) {
                    ((Activity) this.support.mContext).overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_to_left);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
