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
	private static RequestQueue requestQueue;
	private Response.ErrorListener errorListener;
	private Response.Listener jsonListener;
	private Response.Listener stringListener;
	private boolean initialized;
	private Context context;
	ResponseCallback callback;

	/**
	 * @param paramContext
	 *            上下文
	 * @param callback
	 *            回调类
	 */
	HttpManager(Context paramContext, ResponseCallback callback) {
		this.context = paramContext;
		this.initialized = false;
		// The first manager builds the Volley queue; every later one shares it.
		if (null == requestQueue) {
			requestQueue = Volley.newRequestQueue(context);
		}
		this.callback = callback;
	}

	/**
	 * initialized is never set true here, so the listeners are rebuilt on each request.
	 */
	private void initListeners() {
		if (!this.initialized) {
			this.errorListener = new HttpErrorListener(this);
			this.jsonListener = new JsonResponseListener(this);
			this.stringListener = new StringResponseListener(this);
		}
	}

	@SuppressWarnings("rawtypes")
	boolean get(String paramString) {
		// get goes through the same path as post, with method GET and null params.
		return enqueueRequest(paramString, null, null, true, false, Request.Method.GET);
	}

	@SuppressWarnings("rawtypes")
	boolean post(String paramString, Map paramMap) {
		return enqueueRequest(paramString, paramMap, null, true, false, Request.Method.POST);
	}

	@SuppressWarnings("rawtypes")
	boolean postWithFlag(String paramString, Map paramMap, boolean flag) {
		return enqueueRequest(paramString, paramMap, null, true, flag, Request.Method.POST);
	}

	/**
	 * paramBoolean为true时以参数表发送字符串请求，否则以JSON发送
	 */
	@SuppressWarnings({ "rawtypes" })
	private boolean enqueueRequest(String paramString, Map paramMap,
			JSONObject paramJSONObject, boolean paramBoolean, boolean flag, int method) {
		boolean result = true;
		// A null url enqueues nothing and returns false; no callback fires.
		if (paramString == null) {
			result = false;
			return result;
		} else {
			initListeners();
		}

		// All three public entry points pass true, so the JSON branch below is never reached from
		// them.
		if (paramBoolean) {
			MapPostRequest mpr = new MapPostRequest(this, method, paramString,
					this.stringListener, this.errorListener, paramMap);
			// flag is handed to the request unchanged; its effect lies in the request class.
			mpr.setShouldCache(flag);
			requestQueue.add(mpr);
		} else {
			JsonPostRequest ir = new JsonPostRequest(this, Request.Method.POST, paramString, paramJSONObject,
							this.jsonListener, this.errorListener);
			ir.setShouldCache(flag);
			requestQueue.add(ir);
		}
		return result;
	}

}
