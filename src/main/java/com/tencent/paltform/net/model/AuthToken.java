/*
 * Fills an access token, refresh token, openid and scope fields in place from a JSON string; until
 * parse succeeds the getters return null.
 */
package com.tencent.paltform.net.model;

import com.tencent.paltform.net.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthToken {
	private String accessToken;
	private int expiresIn;
	private String refreshToken;
	private String openid;
	private String scope;
	private String scopeUnionId;

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getOpenid() {
		return openid;
	}

	/**
	 * Text that TextUtils.isValid rejects leaves every field unchanged, malformed JSON throws
	 * JSONException to the caller, and absent keys become "" or 0 through optString and optInt.
	 */
	public void parse(String json) throws JSONException {
		if (TextUtils.isValid(json)) {
			JSONObject token = new JSONObject(json);
			if (token != null) {
				accessToken = token.optString("access_token");
				expiresIn = token.optInt("expires_in");
				refreshToken = token.optString("refresh_token");
				openid = token.optString("openid");
				scope = token.optString("scope");
				scopeUnionId = token.optString("scopeunionid");
			}
		}
	}
}
