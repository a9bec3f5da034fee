/*
 * Dismisses the activity's loginDialog and sets the static AppConfig.attentionGameIds to an empty
 * string, which other code sharing AppConfig then reads.
 */
package com.tencent.platform.vipgift.ui.main;

import android.view.View;

import com.tencent.platform.vipgift.data.AppConfig;

class ClearSessionClickListener implements View.OnClickListener {
    final MainActivity activity;

    ClearSessionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginDialog.dismiss();
        AppConfig.attentionGameIds = "";
    }
}
