/*
 * Sends the same weixinRefreshAction broadcast as SendWxLoginRefreshBroadcast, with no extras and
 * through the application context, so both reach the same receivers.
 */
package com.tencent.platform.vipgift.util;

import android.content.Intent;

import com.tencent.platform.vipgift.data.BroadcastActions;

class SendWxLoginRequestBroadcast implements Runnable {
    final WebSupport support;

    SendWxLoginRequestBroadcast(WebSupport webSupport) {
        this.support = webSupport;
    }

    @Override
    public void run() {
        Intent intent = new Intent(BroadcastActions.weixinRefreshAction);
        this.support.mContext.getApplicationContext().sendBroadcast(intent);
    }
}
