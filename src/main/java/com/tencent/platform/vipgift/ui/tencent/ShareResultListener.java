/*
 * Maps Tencent share events onto a ShareCallback: completion becomes onSuccess, while cancel and
 * error become onFailure with a fixed message. A null callback turns every event into a no-op.
 */
package com.tencent.platform.vipgift.ui.tencent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareResultListener implements IUiListener {
	final TencentShareHelper outer;
	ShareCallback callback;

	public ShareResultListener(TencentShareHelper shareHelper,
			ShareCallback callback) {
		outer = shareHelper;
		this.callback = callback;
	}

	public void onCancel() {
		if (this.callback != null) {
			this.callback.onFailure("取消分享");
		}
	}

	public void onComplete(Object response) {
		if (this.callback != null) {
			this.callback.onSuccess();
		}
	}

	public void onError(UiError error) {
		if (this.callback != null) {
			this.callback.onFailure("分享失败");
		}
	}
}
