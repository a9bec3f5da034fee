/*
 * Sends HTTP requests through one Volley RequestQueue shared by every instance and reports each
 * outcome to a single ResponseCallback. get, post and postWithFlag all funnel into enqueueRequest.
 * That method creates the listeners, wraps the URL and params in a request object and adds it to
 * the queue. Volley then calls one of the three listeners, and each forwards to callback.
 */
package com.tencent.paltform.net.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求的实现类
 */
class HttpManager {
	/**
	 * The queue is static, so every HttpManager uses the same one, built from the first instance's
	 * context.
	 */
	private static RequestQueue requestQueue;
	private Response.ErrorListener errorListener;
	private Response.Listener jsonListener;
	private Response.Listener stringListener;
	private boolean initialized;
	private Context context;
	/**
	 * This field is package-private so the listeners can reach it. It receives every outcome of
	 * this manager's requests.
	 */
	ResponseCallback callback;

	/**
	 * @param context
	 *            上下文
	 * @param callback
	 *            回调类
	 */
	HttpManager(Context context, ResponseCallback callback) {
		this.context = context;
		this.initialized = false;
		// The first manager builds the Volley queue; every later one shares it.
		if (null == requestQueue) {
			requestQueue = Volley.newRequestQueue(context);
		}
		this.callback = callback;
	}

	/**
	 * Each listener holds a reference back to this manager, which is how it reaches callback.
	 */
	private void initListeners() {
		if (!this.initialized) {
			this.errorListener = new HttpErrorListener(this);
			this.jsonListener = new JsonResponseListener(this);
			this.stringListener = new StringResponseListener(this);
		}
	}

	@SuppressWarnings("rawtypes")
	boolean get(String url) {
		// get goes through the same path as post, with method GET and null params.
		return enqueueRequest(url, null, null, true, false, Request.Method.GET);
	}

	@SuppressWarnings("rawtypes")
	boolean post(String url, Map params) {
		return enqueueRequest(url, params, null, true, false, Request.Method.POST);
	}

	@SuppressWarnings("rawtypes")
	boolean postWithFlag(String url, Map params, boolean shouldCache) {
		return enqueueRequest(url, params, null, true, shouldCache, Request.Method.POST);
	}

	/**
	 * asForm为true时以参数表发送字符串请求，否则以JSON发送
	 */
	@SuppressWarnings({ "rawtypes" })
	private boolean enqueueRequest(String url, Map params,
			JSONObject body, boolean asForm, boolean shouldCache, int method) {
		boolean result = true;
		// A null url returns false; nothing is queued and no callback will fire.
		if (url == null) {
			result = false;
			return result;
		} else {
			initListeners();
		}

		// get, post and postWithFlag all pass true, so they always take this branch. The response
		// arrives as a String and ends in callback.onFailure.
		if (asForm) {
			MapPostRequest request = new MapPostRequest(this, method, url,
					this.stringListener, this.errorListener, params);
			request.setShouldCache(shouldCache);
			requestQueue.add(request);
		} else {
			JsonPostRequest request = new JsonPostRequest(this, Request.Method.POST, url, body,
							this.jsonListener, this.errorListener);
			request.setShouldCache(shouldCache);
			requestQueue.add(request);
		}
		// true only means the request was queued; the result arrives later through callback.
		return result;
	}

}
