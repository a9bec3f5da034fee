/*
 * Opens the launch screen of another installed app, named by its package, from the web support's
 * context.
 */
package com.tencent.platform.vipgift.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

class LaunchPackageRunnable implements Runnable {
    final WebSupport support;
    private final String packageName;

    LaunchPackageRunnable(WebSupport webSupport, String packageName) {
        this.support = webSupport;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PackageManager packageManager = this.support.mContext.getPackageManager();
        Intent intent = new Intent();
        try {
            // A lookup failure is only logged and leaves intent as the blank Intent created above.
            intent = packageManager.getLaunchIntentForPackage(this.packageName);
        } catch (Exception e) {
            if (e != null) {
                Log.i("WebSupport", e.toString());
            }
        }
        // No launch intent when the package is not installed
        if (intent == null) {
            return;
        }
        // NEW_TASK is required when starting an activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.support.mContext.startActivity(intent);
    }
}
