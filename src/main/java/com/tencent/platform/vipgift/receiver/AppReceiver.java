/*
 * Reacts to whichever broadcasts it is registered for by starting AppChangeService through its
 * action name, limited by setPackage to this app so the service resolves inside it.
 */
package com.tencent.platform.vipgift.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用状态变化广播接收器，启动AppChangeService
 * 
 */
public class AppReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent appIntent) {
        Intent intent = new Intent("com.tencent.platform.vipgift.service.AppChangeService");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }
    
}
