package com.tencent.platform.vipgift.widget;

import android.widget.PopupWindow;

/** Ends the background that GeneralWebView started when the share popup closes. */
class ShareCallback implements PopupWindow.OnDismissListener {
	/**
	 * Its webCallback may be null by the time the popup closes.
	 */
	final GeneralWebView webView;

	ShareCallback(GeneralWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onDismiss() {
		if (webView.webCallback != null) {
			webView.webCallback.endBackground();
		}
	}
}
