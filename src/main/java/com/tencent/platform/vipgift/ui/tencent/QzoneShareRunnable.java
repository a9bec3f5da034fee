/*
 * Runs a Qzone share on whatever thread starts it, using the helper's Activity and Tencent
 * instance and reporting through a ShareResultListener, which tolerates a null callback.
 */
package com.tencent.platform.vipgift.ui.tencent;

import android.os.Bundle;

class QzoneShareRunnable implements Runnable {
	final TencentShareHelper outer;
	private final Bundle params;
	private final ShareCallback callback;

	QzoneShareRunnable(TencentShareHelper shareHelper, Bundle params,
			ShareCallback callback) {
		outer = shareHelper;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.outer.tencent.shareToQzone(this.outer.activity, this.params,
				new ShareResultListener(this.outer, callback));
	}
}
