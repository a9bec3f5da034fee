/*
 * Runs once per start: it collects the installed package names, saves a non-null list to the file
 * cache under slot 3, and then stops itself.
 */
package com.tencent.platform.vipgift.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.platform.vipgift.util.FileCache;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.List;

/**
 * app状态变化服务，由AppReceiver启动
 * 
 */
public class AppChangeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        List list = VipGiftUtils.getInstalledPackageNames(this);
        if (list != null) {
            new FileCache().save(list, 3);
        }
        // Stopping right after the synchronous save keeps the service from staying alive between
        // package changes.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

}
