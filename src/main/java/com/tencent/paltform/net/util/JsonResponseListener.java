/*
 * Passes a Volley response to the owning HttpManager's callback as onSuccess; the cast assumes the
 * request produced a JSONObject.
 */
package com.tencent.paltform.net.util;

import com.android.volley.Response;

import org.json.JSONObject;

class JsonResponseListener implements Response.Listener {

	final HttpManager owner;

	JsonResponseListener(HttpManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object obj) {
		deliverJson((JSONObject) obj);
	}
	
	public void deliverJson(JSONObject json) {
		owner.callback.onSuccess(json);
	}
}
