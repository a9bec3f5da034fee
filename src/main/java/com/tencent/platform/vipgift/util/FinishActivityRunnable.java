/*
 * Closes the web support's context when run, so that context must be an Activity or the cast
 * throws.
 */
package com.tencent.platform.vipgift.util;

import android.app.Activity;

class FinishActivityRunnable implements Runnable {
    final WebSupport support;

    FinishActivityRunnable(WebSupport webSupport) {
        this.support = webSupport;
    }

    @Override
    public void run() {
        ((Activity) this.support.mContext).finish();
    }
}
