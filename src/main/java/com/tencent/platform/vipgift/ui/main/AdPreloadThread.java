/*
 * Caches an ad off the calling thread: run fetches the ad picture through downloadFile and then
 * saves the AdInfo, in that order. MainHandler starts it for request 104.
 */
package com.tencent.platform.vipgift.ui.main;

import com.tencent.paltform.net.model.AdInfo;
import com.tencent.platform.vipgift.util.VipGiftUtils;

class AdPreloadThread extends Thread {
    final MainActivity activity;
    private AdInfo adInfo;
    AdPreloadThread(MainActivity activity, AdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }
    @Override
    public void run() {
        if (adInfo != null) {
            VipGiftUtils.downloadFile(adInfo.getAdpic());
            VipGiftUtils.saveCachedAd(adInfo);
        }
    }
}
