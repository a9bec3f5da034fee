/*
 * Starts the app update download when the update button is tapped. Repeated rapid taps are
 * ignored. It closes the activity's loginDialog and downloads from the URL kept in the activity's
 * versionInfo.
 */
package com.tencent.platform.vipgift.ui.main;

import android.view.View;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.util.DownloadLauncher;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/*
 * Update button click handler for app update prompt
 */
class UpdateClickListener implements View.OnClickListener {

    final MainActivity activity;

    UpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!VipGiftUtils.isRapidRepeatClick()) {
            activity.loginDialog.dismiss();
            // Nothing is downloaded when versionInfo or its download URL is null; the dialog has
            // already been dismissed by then.
            if (activity.versionInfo != null && activity.versionInfo.getDownloadURL() != null) {
                // Only the download URL is copied into the fresh VersionInfo handed to
                // DownloadLauncher.
                VersionInfo updateInfo = new VersionInfo();
                updateInfo.setDownloadURL(activity.versionInfo.getDownloadURL());
                new DownloadLauncher(activity).startDownload(updateInfo);
            }
        }
    }
}
