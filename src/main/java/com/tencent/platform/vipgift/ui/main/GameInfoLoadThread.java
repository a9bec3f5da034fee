/*
 * Collects the names of installed packages on a background thread and stores the list in the
 * FileCache under key 3. MainActivity starts this thread from initData so the lookup stays off the
 * UI thread.
 */
package com.tencent.platform.vipgift.ui.main;

import java.util.List;

import com.tencent.platform.vipgift.util.FileCache;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/*
 * Game info load thread to fetch installed package names
 */
class GameInfoLoadThread extends Thread {

    final MainActivity activity;

    GameInfoLoadThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List packageNames = VipGiftUtils.getInstalledPackageNames(activity);
        // A null result saves nothing, so any list cached earlier under key 3 stays in place.
        if (packageNames != null) {
            new FileCache().save(packageNames, 3);
        }
    }
}
