/*
 * Handles the update button that MainHandler sets up for the forced-update dialog, reaching all
 * state through handler.activity. A click that isn't a rapid repeat dismisses loginDialog. If the
 * stored VersionInfo has a download URL, it also starts a download through DownloadLauncher and
 * broadcasts finishAction.
 */
package com.tencent.platform.vipgift.ui.main;

import android.content.Intent;
import android.view.View;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.util.DownloadLauncher;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/*
 * 对话框更新按钮监听
 */
class UpdateDialogClickListener implements View.OnClickListener {
    final MainHandler handler;
    UpdateDialogClickListener(MainHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onClick(View v) {
        if (!VipGiftUtils.isRapidRepeatClick()) {
            handler.activity.loginDialog.dismiss();
            // If there is no VersionInfo or no URL, the click only closes the dialog.
            if (handler.activity.versionInfo != null && handler.activity.versionInfo.getDownloadURL() != null) {
                // Only the download URL is copied into a new VersionInfo, which is the object
                // passed to the download.
                VersionInfo info = new VersionInfo();
                info.setDownloadURL(handler.activity.versionInfo.getDownloadURL());
                new DownloadLauncher(handler.activity).startDownload(info);
                // The finish broadcast goes out after the download has been started.
                handler.activity.sendBroadcast(new Intent(BroadcastActions.finishAction));
            }
        }
    }
}
