/*
 * Asks the user to confirm downloading an app. It builds a VersionInfo from the download and icon
 * URLs and shows a CommDialog whose confirm button starts the download.
 */
package com.tencent.platform.vipgift.util;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.widget.CommDialog;

class ShowUpdateDialogRunnable implements Runnable {
    final WebSupport support;
    private final String downloadUrl;
    private final String iconUrl;

    ShowUpdateDialogRunnable(WebSupport webSupport, String downloadUrl, String iconUrl) {
        this.support = webSupport;
        this.downloadUrl = downloadUrl;
        this.iconUrl = iconUrl;
    }

    @Override
    public void run() {
        // The dialog is kept on the web support so UpdateDialogClickListener can dismiss it. Each
        // run replaces the earlier reference.
        this.support.mCommDialog = new CommDialog(this.support.mContext);
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setDownloadURL(this.downloadUrl);
        versionInfo.setIcon(this.iconUrl);
        this.support.mCommDialog.showDialog(new UpdateDialogClickListener(this, versionInfo), "提示", "确定下载该应用吗？", "确定", null, 2);
    }
}
