/*
 * Confirm action of the settings screen's test mode dialog. It turns test mode on in memory and in
 * SharedPrefs, relabels the title button so that its next tap opens DebugActivity, and closes the
 * dialog.
 */
package com.tencent.platform.vipgift.ui.setting;

import android.view.View;

import com.tencent.platform.vipgift.util.SharedPrefs;

class DebugModeListener implements View.OnClickListener {//测试模式控制
    final SettingActivity activity;

    DebugModeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.debugMode = true;
        activity.titleRightView.setText("测试");
        SharedPrefs.putBoolean(activity, "debugMode", true);
        activity.debugDialog.dismiss();
    }
}
