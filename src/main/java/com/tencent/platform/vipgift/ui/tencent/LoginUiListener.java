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
	protected void onJsonResult(JSONObject paramJSONObject) {
		try {
			PartnerInfo localPartnerInfo = new PartnerInfo();
			localPartnerInfo.setToken(paramJSONObject
					.getString("access_token"));
			localPartnerInfo.setOpenid(paramJSONObject
					.getString("openid"));
			localPartnerInfo.setExpires_in(paramJSONObject
					.getString("expires_in"));
			this.outer.ionResult.callbackActivity(localPartnerInfo, null, 25);
		} catch (Exception localException) {
			this.outer.ionResult.callbackActivity(null, null, 25);
		}
	}

	@Override
	protected void onErrorResult(int paramInt, String paramString) {
	}

}
