/*
 * Reports a QQ share result to a ShareCallback. Success arrives via BaseUiListener's onComplete
 * and then onJsonResult, while onError and onCancel are overridden directly with fixed failure
 * messages. The callback is used without a null check, so it must be non-null.
 */
package com.tencent.platform.vipgift.ui.tencent;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

class ShareUiListener extends BaseUiListener {
	final TencentShareHelper outer;
	private final ShareCallback callback;

	ShareUiListener(TencentShareHelper shareHelper,
			TencentShareHelper shareHelper2, ShareCallback callback) {
		super(shareHelper);
		outer = shareHelper2;
		this.callback = callback;
	}

	@Override
	protected void onJsonResult(JSONObject json) {
		this.callback.onSuccess();
	}

	@Override
	public void onError(UiError error) {
		this.callback.onFailure("分享失败");
	}

	@Override
	public void onCancel() {
		this.callback.onFailure("已取消");
	}
}
