/*
 * Opens LoginActivity in a new task from the web support's context, without the slide animation
 * that StartLoginOnTypeRunnable adds.
 */
package com.tencent.platform.vipgift.util;

import android.content.Intent;

import com.tencent.platform.vipgift.ui.my.LoginActivity;

class StartLoginRunnable implements Runnable {
    final WebSupport support;

    StartLoginRunnable(WebSupport webSupport) {
        this.support = webSupport;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.support.mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.support.mContext.startActivity(intent);
    }
}
