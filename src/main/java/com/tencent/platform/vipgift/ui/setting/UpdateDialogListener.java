/*
 * Button action of the optional update dialog. It closes the dialog and, when the last version
 * reply has a download URL, starts a download through DownloadLauncher with a new VersionInfo that
 * holds only that URL.
 */
package com.tencent.platform.vipgift.ui.setting;

import android.view.View;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.util.DownloadLauncher;
import com.tencent.platform.vipgift.util.VipGiftUtils;

class UpdateDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    UpdateDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (VipGiftUtils.isRapidRepeatClick()) {
            return;
        }
        activity.updateDialog.dismiss();
        // Without a URL the dialog just closes and nothing is downloaded.
        if (activity.latestVersion != null && activity.latestVersion.getDownloadURL() != null) {
            VersionInfo newInfo = new VersionInfo();
            newInfo.setDownloadURL(activity.latestVersion.getDownloadURL());
            DownloadLauncher launcher = new DownloadLauncher(activity);
            launcher.startDownload(newInfo);
        }
    }
}
