/*
 * Turns a successful QQ login response into a PartnerInfo and delivers it through the helper's
 * IonResult with code 25. The error hook is overridden empty and cancel keeps the inherited no-op.
 */
package com.tencent.platform.vipgift.ui.tencent;

import org.json.JSONObject;

import os.android.moauth.PartnerInfo;

class LoginUiListener extends BaseUiListener {
	final TencentShareHelper outer;

	LoginUiListener(TencentShareHelper shareHelper,
			TencentShareHelper shareHelper2) {
		super(shareHelper);
		outer = shareHelper2;
	}

	@Override
	protected void onJsonResult(JSONObject json) {
		try {
			PartnerInfo partnerInfo = new PartnerInfo();
			partnerInfo.setToken(json
					.getString("access_token"));
			partnerInfo.setOpenid(json
					.getString("openid"));
			partnerInfo.setExpires_in(json
					.getString("expires_in"));
			this.outer.ionResult.callbackActivity(partnerInfo, null, 25);
		} catch (Exception e) {
			// A missing key such as access_token throws JSONException, so code 25 is still
			// reported but with a null PartnerInfo.
			this.outer.ionResult.callbackActivity(null, null, 25);
		}
	}

	@Override
	protected void onErrorResult(int errorCode, String errorMessage) {
	}

}
