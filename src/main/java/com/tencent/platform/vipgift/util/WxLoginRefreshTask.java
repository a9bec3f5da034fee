/*
 * Runnable that broadcasts BroadcastActions.weixinRefreshAction through the application context
 * when run; syncLoginCookies posts it when the stored wx token is older than its freshness window.
 */
package com.tencent.platform.vipgift.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.platform.vipgift.data.BroadcastActions;

class WxLoginRefreshTask implements Runnable {

    private final Context context;

    WxLoginRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        Intent intent = new Intent(BroadcastActions.weixinRefreshAction);
        context.getApplicationContext().sendBroadcast(intent);

    }
}
