/*
 * Adapts the Tencent SDK's IUiListener into two overridable hooks: onError unpacks the UiError
 * into onErrorResult, and onComplete hands the response to onJsonResult. By default every callback
 * does nothing.
 */
package com.tencent.platform.vipgift.ui.tencent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseUiListener implements IUiListener {
	final TencentShareHelper shareHelper;

	BaseUiListener(TencentShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	protected void onErrorResult(int errorCode, String errorMessage) {
	}

	protected void onJsonResult(JSONObject json) {
	}

	public void onCancel() {
	}

	public void onError(UiError error) {
		onErrorResult(error.errorCode, error.errorMessage);
	}

	public void onComplete(Object response) {
		// The response must be a JSONObject, otherwise a ClassCastException is thrown before
		// onJsonResult runs.
		onJsonResult((JSONObject) response);
	}
}
