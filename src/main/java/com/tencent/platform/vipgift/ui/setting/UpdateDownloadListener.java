/*
 * Button action of the forced update dialog. It closes the dialog, starts a download of the latest
 * version's URL through DownloadLauncher, and then broadcasts the finish action.
 */
package com.tencent.platform.vipgift.ui.setting;

import android.content.Intent;
import android.view.View;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.util.DownloadLauncher;
import com.tencent.platform.vipgift.util.VipGiftUtils;

class UpdateDownloadListener implements View.OnClickListener {
    final SettingActivity activity;

    UpdateDownloadListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (VipGiftUtils.isRapidRepeatClick()) {
            return;
        }
        activity.updateDialog.dismiss();
        // Only a reply with a download URL starts the download and sends the finish broadcast;
        // without one, the dialog just closes and no broadcast is sent.
        if (activity.latestVersion != null && activity.latestVersion.getDownloadURL() != null) {
            VersionInfo newInfo = new VersionInfo();
            // Only the URL is copied into a fresh VersionInfo, so the launcher sees no other
            // fields of the reply.
            newInfo.setDownloadURL(activity.latestVersion.getDownloadURL());
            DownloadLauncher launcher = new DownloadLauncher(activity);
            launcher.startDownload(newInfo);
            // 通知退出
            activity.sendBroadcast(new Intent(BroadcastActions.finishAction));
        }
    }
}
