package com.tencent.paltform.net.util;

import org.json.JSONObject;

/**
 * Receives HTTP outcomes: parsed JSON, a plain string body, or an error message.
 */
public interface ResponseCallback {
	public void onSuccess(JSONObject json);

	public void onFailure(String text);
	
	public void onError(String errorMsg);
}
