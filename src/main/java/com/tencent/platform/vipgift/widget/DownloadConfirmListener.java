/*
 * Confirms the .apk download dialog of a GeneralWebView: it closes the dialog and hands the stored
 * link to DownloadLauncher.
 */
package com.tencent.platform.vipgift.widget;

import android.view.View;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.util.DownloadLauncher;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/** The "确定" of the .apk download dialog: downloads the link kept in pendingTitle. */
class DownloadConfirmListener implements View.OnClickListener {
	final GeneralWebViewClient client;

	DownloadConfirmListener(GeneralWebViewClient client) {
		this.client = client;
	}

	@Override
	public void onClick(View v) {
		// A click judged a rapid repeat does nothing, and the dialog then also stays open.
		if (!VipGiftUtils.isRapidRepeatClick()) {
			client.webView.dialog.dismiss();
			VersionInfo versionInfo = new VersionInfo();
			// The link is read from pendingTitle, the same field ShareClickListener overwrites
			// with a share title.
			versionInfo.setDownloadURL(client.webView.pendingTitle);
			new DownloadLauncher(client.webView.context).startDownload(versionInfo);
		}
	}
}
