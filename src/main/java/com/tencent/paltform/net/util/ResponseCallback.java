package com.tencent.paltform.net.util;

import org.json.JSONObject;

/**
 * Called from the Volley listeners in HttpManager.
 */
public interface ResponseCallback {
	public void onSuccess(JSONObject paramJSONObject);

	public void onFailure(String paramString);
	
	public void onError(String errorMsg);
}
