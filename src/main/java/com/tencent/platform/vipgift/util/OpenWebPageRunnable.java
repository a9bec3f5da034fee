/*
 * Opens a URL with a title in the app's general web screen, passing a WebviewModel under the
 * "info" extra, and slides the new screen in from the right when the context is an Activity.
 */
package com.tencent.platform.vipgift.util;

import android.app.Activity;
import android.content.Intent;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;

class OpenWebPageRunnable implements Runnable {
    final WebSupport support;
    private final String url;
    private final String title;
    private final int extraFlag;

    OpenWebPageRunnable(WebSupport webSupport, String url, String title, int extraFlag) {
        this.support = webSupport;
        this.url = url;
        this.title = title;
        this.extraFlag = extraFlag;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.support.mContext, GeneralWebActivity.class);
        // Any extraFlag above zero gives the model true, and zero or below gives false. The two
        // empty strings fill its other text fields.
        intent.putExtra("info", new WebviewModel(this.url, this.title, "", "", this.extraFlag > 0));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.support.mContext.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts keep the default
        // animation.
        if (this.support.mContext instanceof Activity) {
            ((Activity) this.support.mContext).overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_to_left);
        }
    }
}
