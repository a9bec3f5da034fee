package com.tencent.paltform.net.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses must set url and call init before any send method, since httpManager is created only
 * in init.
 */
public abstract class BaseRequest implements ResponseCallback {
	protected String logTag = getClass().getName();
	protected final String defaultError = "请求失败，请稍后再试...";
	private HttpManager httpManager;
	protected TaskCallback taskCallback;
	protected Context context;
	protected String url;
	protected int errorCode;
	protected int errorSubCode;
	protected String requestParams = "";

	protected void init(Context context, TaskCallback taskCallback) {
		this.httpManager = new HttpManager(context, this);
		this.taskCallback = taskCallback;
		this.context = context;
	}

	/**
	 * @param params
	 *            请求参数
	 */
	protected boolean sendPost(Map params) {
		// Only the params text is kept, for error reports; an empty string stands for null params.
		requestParams = params != null ? params.toString() : "";
		return httpManager.post(url, params);
	}

	protected boolean sendPostWithFlag(Map params, boolean shouldCache) {
		requestParams = params != null ? params.toString() : "";
		return httpManager.postWithFlag(url, params, shouldCache);
	}
	
	/**
	 * Takes no params, so requestParams keeps whatever the last post stored.
	 */
	protected boolean sendGet() {
		return httpManager.get(url);
	}

	/**
	 * 请求成功返回
	 * @param json
	 *           返回的Json
	 */
	@Override
	public void onSuccess(JSONObject json) {
		Log.d(logTag, json.toString());
		// A parsed JSON body is passed on with no text.
		handleResult(false, null, json);
	}

	/**
	 * 请求成功返回，却无法解析得到Json
	 * @param text
	 *            返回的字符串
	 */
	@Override
	public void onFailure(String text) {
		Log.d(logTag, text);
		// A body delivered as a plain string is passed on as text.
		handleResult(true, text, null);
	}

	/**
	 * 请求错误
	 * @param text
	 *            返回的错误信息
	 */
	@Override
	public void onError(String text) {
		Log.d(logTag, text);
		dispatchError(text);
	}

	protected abstract void handleResult(boolean isText, String text,
			JSONObject json);

	/**
	 * The error text is passed twice, as the param and again as the last argument.
	 */
	protected void dispatchError(String errInfo) {
		taskCallback.handerror(errInfo, errorCode, errorSubCode, requestParams,
				errInfo);
	}
}
