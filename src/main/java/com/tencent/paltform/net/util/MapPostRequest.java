/*
 * A Volley string request that sends a caller-supplied parameter map with fixed headers. Its
 * string response goes to the listener supplied by HttpManager.
 */
package com.tencent.paltform.net.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class MapPostRequest extends StringRequest {
	final HttpManager owner;
	private final Map params;

	MapPostRequest(HttpManager owner, int method, String url,
			Response.Listener listener, Response.ErrorListener errorListener,
			Map params) {
		super(method, url, listener,
				errorListener);
		this.owner = owner;
		this.params = params;
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected Map getParams() throws AuthFailureError
	{
		// Volley form-encodes the map returned here into a POST body. With null params the
		// superclass default is used, which returns null, so no body is sent.
		if (this.params != null) {
			Log.d("HttpMannager", this.params.toString());
			return this.params;
		}
		return super.getParams();
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public Map getHeaders() {
		// A new map is built on each call, and these headers are the only ones this request
		// supplies.
		Map map = new HashMap();
		map.put("Accept", "*/*");
		map.put("Content-Type", "application/json; charset=UTF-8");
		map.put("Referer", "http://portal.example/list/test.shtml?");
		return map;
	}
}
