package com.tencent.platform.vipgift.ui.tencent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseUiListener implements IUiListener {
	final TencentShareHelper shareHelper;

	BaseUiListener(TencentShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	protected void onErrorResult(int paramInt, String paramString) {
	}

	protected void onJsonResult(JSONObject paramJSONObject) {
	}

	public void onCancel() {
	}

	public void onError(UiError paramUiError) {
		onErrorResult(paramUiError.errorCode, paramUiError.errorMessage);
	}

	public void onComplete(Object paramObject) {
		onJsonResult((JSONObject) paramObject);
	}
}
