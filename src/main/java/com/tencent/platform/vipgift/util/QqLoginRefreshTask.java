/*
 * Runnable that broadcasts BroadcastActions.qqRefreshAction through the application context when
 * run; syncLoginCookies posts it when the stored qq skey is older than its freshness window.
 */
package com.tencent.platform.vipgift.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.platform.vipgift.data.BroadcastActions;

class QqLoginRefreshTask implements Runnable {

    private final Context context;

    QqLoginRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        Intent intent = new Intent(BroadcastActions.qqRefreshAction);
        context.getApplicationContext().sendBroadcast(intent);

    }
}
