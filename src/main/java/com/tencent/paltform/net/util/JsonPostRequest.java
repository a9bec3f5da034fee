package com.tencent.paltform.net.util;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Posts a JSON body; the answer reaches the JSON listener.
 */
class JsonPostRequest extends JsonObjectRequest {
	/**
	 * The HttpManager that built this request, kept so the request can reach it.
	 */
	final HttpManager owner;

	JsonPostRequest(HttpManager owner, int method, String url, JSONObject body,
			Response.Listener listener, Response.ErrorListener errorListener) {
		// The method is passed through as given, so this request is not limited to POST.
		super(method, url, body, listener, errorListener);
		this.owner = owner;
	}
}
