/*
 * Sends the qqRefreshAction broadcast, with no extras, through the application context so that
 * receivers registered for that action are told to refresh.
 */
package com.tencent.platform.vipgift.util;

import android.content.Intent;

import com.tencent.platform.vipgift.data.BroadcastActions;

class SendQqLoginRefreshBroadcast implements Runnable {
    final WebSupport support;

    SendQqLoginRefreshBroadcast(WebSupport webSupport) {
        this.support = webSupport;
    }

    @Override
    public void run() {
        Intent intent = new Intent(BroadcastActions.qqRefreshAction);
        this.support.mContext.getApplicationContext().sendBroadcast(intent);
    }
}
