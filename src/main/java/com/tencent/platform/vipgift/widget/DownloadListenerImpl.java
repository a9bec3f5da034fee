/*
 * Takes downloads the page starts: it calls killLoading when a webCallback exists, then passes the
 * link to DownloadLauncher.
 */
package com.tencent.platform.vipgift.widget;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.util.DownloadLauncher;
import com.tencent.smtt.sdk.DownloadListener;

class DownloadListenerImpl implements DownloadListener {
	final GeneralWebView webView;

	DownloadListenerImpl(GeneralWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		if (webView.webCallback != null) {
			webView.webCallback.killLoading();
		}
		// User agent, content disposition, MIME type and length are dropped; only the URL goes
		// into the VersionInfo.
		VersionInfo versionInfo = new VersionInfo();
		versionInfo.setDownloadURL(url);
		new DownloadLauncher(webView.context).startDownload(versionInfo);
	}
}
