/*
 * Fetches the splash advertisement with a GET and hands the parsed AdInfo to the callback, or null
 * when AdInfo reports no data. Parse exceptions and transport errors both reach handerror with the
 * same message.
 */
package com.tencent.paltform.net.request;

import android.content.Context;

import com.tencent.paltform.net.model.AdInfo;
import com.tencent.paltform.net.util.BaseRequest;
import com.tencent.paltform.net.util.TaskCallback;

import org.json.JSONObject;

/**
 * 闪屏
 * */
public class SplashAdRequest extends BaseRequest {

	public SplashAdRequest(Context context, TaskCallback callback) {
		init(context, callback);
	}

	public void requestSplashAd() {
		url = "http://static.gamevip.qq.com/weifuli/fulibao_splashAd.js";
		errorCode = 104;
		sendGet();
	}

	@Override
	protected void handleResult(boolean isValid, String realResult, JSONObject jsonResult) {
		if (isValid) {
			try {
				AdInfo info = new AdInfo();
				// realResult is not checked for emptiness first; what Analysis does with it
				// decides between despatch and handerror.
				info.Analysis(realResult);
				taskCallback.despatch(!info.isHasData() ? null : info, null, null, errorCode, errorSubCode, 0);
			} catch (Exception e) {
				taskCallback.handerror("请求失败，请稍后再试...", errorCode, errorSubCode, requestParams, realResult);
			}
		}
	}

	@Override
	protected void dispatchError(String errorResult) {
		taskCallback.handerror("请求失败，请稍后再试...", errorCode, errorSubCode, requestParams, errorResult);
	}

}
