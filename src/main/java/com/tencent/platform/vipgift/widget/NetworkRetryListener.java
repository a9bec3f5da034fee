package com.tencent.platform.vipgift.widget;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/** The "设置" button of the weak-network dialog: opens the network settings. */
class NetworkRetryListener implements View.OnClickListener {
	final GeneralWebView webView;

	NetworkRetryListener(GeneralWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before leaving for the wireless settings.
		webView.networkDialog.dismiss();
		webView.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
