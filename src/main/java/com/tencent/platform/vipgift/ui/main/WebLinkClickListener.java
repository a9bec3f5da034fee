/*
 * Opens a pushed link from the push dialog: a click that isn't a rapid repeat dismisses pushDialog
 * and starts GeneralWebActivity.
 */
package com.tencent.platform.vipgift.ui.main;

import android.content.Intent;
import android.view.View;

import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/*
 * Webview按钮点击监听
 */
class WebLinkClickListener implements View.OnClickListener {
    final MainActivity activity;
    WebLinkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!VipGiftUtils.isRapidRepeatClick()) {
            activity.pushDialog.dismiss();
            Intent intent = new Intent(activity, GeneralWebActivity.class);
            intent.putExtra("info",
                    new WebviewModel(activity.pushUrl, activity.pushTitle, "", "", false));
            activity.startActivity(intent);
        }
    }
}
