package com.tencent.platform.vipgift.ui.tencent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareResultListener implements IUiListener {
	final TencentShareHelper outer;
	ShareCallback callback;

	public ShareResultListener(TencentShareHelper paramTencentShareHelper,
			ShareCallback callback) {
		outer = paramTencentShareHelper;
		this.callback = callback;
	}

	public void onCancel() {
		if (this.callback != null) {
			this.callback.onFailure("取消分享");
		}
	}

	public void onComplete(Object paramObject) {
		if (this.callback != null) {
			this.callback.onSuccess();
		}
	}

	public void onError(UiError paramUiError) {
		if (this.callback != null) {
			this.callback.onFailure("分享失败");
		}
	}
}
