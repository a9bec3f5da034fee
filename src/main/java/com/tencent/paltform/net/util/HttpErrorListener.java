/*
 * Handles Volley request failures for an HttpManager. It logs a numeric tag for the error
 * subclass, prints the stack trace, and reports a message through the manager's callback onError.
 * The message is the raw response body if one came back, otherwise a fixed default.
 */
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
	public void onErrorResponse(VolleyError error) {
		byte[] body = null;
		// networkResponse is null when no HTTP response arrived, such as on a timeout, so body
		// stays null.
		if ((error != null)
				&& (error.networkResponse != null)) {
			body = error.networkResponse.data;
		}
		if (error instanceof TimeoutError) {
			Log.d("HttpMannager", "1");
		} else if (error instanceof AuthFailureError) {
			Log.d("HttpMannager", "2");
		} else if (error instanceof ServerError) {
			Log.d("HttpMannager", "3");
		} else if (error instanceof NetworkError) {
			Log.d("HttpMannager", "4");
		} else if (error instanceof ParseError) {
			Log.d("HttpMannager", "5");
		} else if (error instanceof NoConnectionError) {
			Log.d("HttpMannager", "6");
		}

		if (error != null) {
			error.printStackTrace();
		}
		String message = "请求失败";
		if (body != null) {
			// The bytes are decoded with the platform default charset, and an empty body gives an
			// empty message rather than the default.
			message = new String(body);
		}
		owner.callback.onError(message);
	}
}
