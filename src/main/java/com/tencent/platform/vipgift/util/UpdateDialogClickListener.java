/*
 * Handles the confirm click of the update dialog. It ignores rapid repeated clicks; otherwise it
 * dismisses the dialog stored on the web support and starts downloading the app described by the
 * VersionInfo.
 */
package com.tencent.platform.vipgift.util;

import android.view.View;

import com.tencent.paltform.net.model.VersionInfo;

class UpdateDialogClickListener implements View.OnClickListener {
    final ShowUpdateDialogRunnable dialogRunnable;
    private final VersionInfo versionInfo;

    UpdateDialogClickListener(ShowUpdateDialogRunnable showUpdateDialogRunnable, VersionInfo versionInfo) {
        this.dialogRunnable = showUpdateDialogRunnable;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(View view) {
        if (!VipGiftUtils.isRapidRepeatClick()) {
            this.dialogRunnable.support.mCommDialog.dismiss();
            new DownloadLauncher(this.dialogRunnable.support.mContext).startDownload(this.versionInfo);
        }
    }
}
