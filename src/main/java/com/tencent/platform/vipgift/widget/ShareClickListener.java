/*
 * One target in GeneralWebView's share popup. On a click it closes the popup, stores the text,
 * title, image and link on the web view and starts CommShareActivity with them. The web view's
 * context must be an Activity, or the cast fails.
 */
package com.tencent.platform.vipgift.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.platform.vipgift.ui.tencent.CommShareActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/** A target of GeneralWebView's share popup; the result comes back as request 1317. */
class ShareClickListener implements View.OnClickListener {
	final GeneralWebView webView;
	private final String shareText;
	private final String title;
	private final String image;
	private final String link;
	private final int shareType;

	ShareClickListener(GeneralWebView webView, String shareText, String title, String image, String link,
			int shareType) {
		this.webView = webView;
		this.shareText = shareText;
		this.title = title;
		this.image = image;
		this.link = link;
		this.shareType = shareType;
	}

	@Override
	public void onClick(View v) {
		// A click judged a rapid repeat does nothing, and the popup stays open.
		if (!VipGiftUtils.isRapidRepeatClick()) {
			webView.shareManager.dismiss();
			// These writes replace what an earlier share or download left; pendingTitle is also
			// the field DownloadConfirmListener reads as its download link.
			webView.pendingShareText = shareText;
			webView.pendingTitle = title;
			webView.pendingShareImage = image;
			webView.pendingShareLink = link;
			Intent intent = new Intent(webView.context, CommShareActivity.class);
			// The extras are read back from the web view's fields just written, so they equal the
			// constructor values.
			intent.putExtra("share_content", webView.pendingShareText);
			intent.putExtra("share_title", webView.pendingTitle);
			intent.putExtra("share_image", webView.pendingShareImage);
			intent.putExtra("share_link", webView.pendingShareLink);
			// shareType goes only into the intent and is not kept on the web view.
			intent.putExtra("share_type", shareType);
			((Activity) webView.context).startActivityForResult(intent, 1317);
		}
	}
}
