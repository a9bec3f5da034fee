/*
 * Opens the cached ad's target page when the splash ad is tapped. A click that isn't a rapid
 * repeat loads the cached AdInfo and, when it has a link and a title, starts GeneralWebActivity
 * for a result with request code 3000.
 */
package com.tencent.platform.vipgift.ui.main;

import android.content.Intent;
import android.view.View;

import com.tencent.paltform.net.model.AdInfo;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/*
 * 广告点击监听
 */
class AdClickListener implements View.OnClickListener {
    final SplashActivity activity;
    AdClickListener(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (!VipGiftUtils.isRapidRepeatClick()) {
            AdInfo info = VipGiftUtils.loadCachedAd();
            // If the cache is empty or the link or title is null, the click does nothing, so no
            // page opens without an address.
            if (info != null && info.getAdtourl() != null && info.getAdtotitle() != null) {
                activity.finishing = true;
                Intent intent = new Intent(activity, GeneralWebActivity.class);
                intent.putExtra("info",
                        new WebviewModel(info.getAdtourl(), info.getAdtotitle(), "", "", false));
                activity.startActivityForResult(intent, 3000);
            }
        }
    }
}
