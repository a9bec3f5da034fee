package com.tencent.paltform.net.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class HttpErrorListener implements Response.ErrorListener {
	final HttpManager owner;

	HttpErrorListener(HttpManager owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError paramVolleyError) {
		// Response body bytes are read only when both the error and its network response exist.
		byte[] body = null;
		if ((paramVolleyError != null)
				&& (paramVolleyError.networkResponse != null)) {
			body = paramVolleyError.networkResponse.data;
		}
		// Subclasses are tested after their parents, so a NoConnectionError logs as 4, never 6.
		if (paramVolleyError instanceof TimeoutError) {
			Log.d("HttpMannager", "1");
		} else if (paramVolleyError instanceof AuthFailureError) {
			Log.d("HttpMannager", "2");
		} else if (paramVolleyError instanceof ServerError) {
			Log.d("HttpMannager", "3");
		} else if (paramVolleyError instanceof NetworkError) {
			Log.d("HttpMannager", "4");
		} else if (paramVolleyError instanceof ParseError) {
			Log.d("HttpMannager", "5");
		} else if (paramVolleyError instanceof NoConnectionError) {
			Log.d("HttpMannager", "6");
		}

		if (paramVolleyError != null) {
			paramVolleyError.printStackTrace();
		}
		String message = "请求失败";
		if (body != null) {
			// Decoded with the platform default charset.
			message = new String(body);
		}
		// Callers get either the raw body text or a fixed fallback message, never null.
		owner.callback.onError(message);
	}
}
