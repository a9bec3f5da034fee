/*
 * Answers a page's file input: it keeps the page's ValueCallback on the web view and opens a
 * chooser for any openable file.
 */
package com.tencent.platform.vipgift.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Lets a page pick a file: the chosen one comes back through handleActivityResult (request 1001).
 */
class WebChromeClientImpl extends WebChromeClient {
	final GeneralWebView webView;

	WebChromeClientImpl(GeneralWebView webView) {
		this.webView = webView;
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
		// Stored before the chooser opens so that the result for request 1001 finds it; a second
		// request replaces the earlier callback.
		webView.uploadCallback = uploadFile;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// The type is any, so acceptType and capture play no part in the choice.
		intent.setType("*/*");
		((Activity) webView.context).startActivityForResult(Intent.createChooser(intent, null), 1001);
	}
}
