/*
 * Sends the daily sign-in request and converts the reply into a DialyData result. requestSign
 * keeps the inner value in a field because decodeData needs it when the reply arrives. errorCode
 * 125 identifies the reply in both success and error callbacks.
 */
package com.tencent.paltform.net.request;

import android.content.Context;

import com.tencent.paltform.net.model.DialyData;
import com.tencent.paltform.net.util.BaseRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.paltform.net.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签到的请求接口
 * 
 * **/
public class SignRequest extends BaseRequest {
	private String inner;

	public SignRequest(Context context, TaskCallback callback) {
		init(context, callback);
	}

	/**
	 * 每日签到请求
	 * */
	public void requestSign(String inner, String type, String token, String device, String openID) {
		url = "http://app.fulibao.qq.com/cgi-bin/gamevip_flb_sign_mission/gamevip_flb_sign";
		errorCode = 125;
		this.inner = inner;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("inner", inner);
		paramsMap.put("type", type);
		paramsMap.put("token", token);
		paramsMap.put("device", device);
		paramsMap.put("account", openID);
		// oper is fixed at 1, and openID is sent under the name account.
		paramsMap.put("oper", "1");
		sendPost(paramsMap);
	}

	@Override
	protected void handleResult(boolean isValid, String realResult, JSONObject jsonResult) {
		if (isValid) {
			try {
				if (TextUtils.isValid(realResult)) {
					JSONObject json = new JSONObject(realResult);
					// optInt returns 0 when result is absent, so a reply without that field is
					// treated as success.
					int result = json.optInt("result");
					if (result == 0) {
						DialyData info = new DialyData();
						taskCallback.despatch(info.decodeData(json, inner), null, null, errorCode, errorSubCode, 0);
					} else {
						taskCallback.handerror("请求失败，请稍后再试...", errorCode, errorSubCode, requestParams, realResult);
					}
				} else {
					taskCallback.handerror("请求失败，请稍后再试...", errorCode, errorSubCode, requestParams, realResult);
				}
			} catch (Exception e) {
				// Invalid JSON or any exception inside decodeData is reported as the same generic
				// error.
				taskCallback.handerror("请求失败，请稍后再试...", errorCode, errorSubCode, requestParams, realResult);
			}

		}
	}

	@Override
	protected void dispatchError(String errorResult) {
		// Transport errors use the generic message and keep the raw error text as the last
		// argument.
		taskCallback.handerror("请求失败，请稍后再试...", errorCode, errorSubCode, requestParams, errorResult);
	}
}
