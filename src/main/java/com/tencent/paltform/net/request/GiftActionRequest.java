/*
 * Issues three gift-related calls and turns each reply into a callback. Each request method sets
 * url and errorCode before sending. handleResult later branches on that errorCode to pick how to
 * read the reply, so the code set last decides which parser runs. Successful parses go to
 * taskCallback.despatch. Empty replies, unknown codes and any parse exception go to
 * taskCallback.handerror with a fixed retry message.
 */
package com.tencent.paltform.net.request;

import android.content.Context;
import android.util.Log;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.util.BaseRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.paltform.net.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiftActionRequest extends BaseRequest {

	public GiftActionRequest(Context context, TaskCallback callback) {
		init(context, callback);
	}

	/**
	 * 大家都在关注的网游列表
	 * */
	public void requestAttentionLog() {
		// A plain GET with no parameters; errorCode 106 routes its reply to the attention-log
		// parser.
		url = "http://static.gamevip.qq.com/weifuli/gameAttentionGiftLog.js";
		errorCode = 106;
		sendGet();
	}

	/**
	 * 我的收藏
	 * */
	public void requestFavorite(String innerUin, String token, String account, String accountType) {
		url = "http://app.fulibao.qq.com/cgi-bin/gamevip_flb_account/gamevip_flb_dofavpkgs";
		errorCode = 107;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("innerUin", innerUin);
		paramsMap.put("a", token);
		paramsMap.put("b", account);
		paramsMap.put("c", accountType);
		// oper 0 selects the favourites listing on the same endpoint that requestAttention posts
		// to with oper 1.
		paramsMap.put("oper", "0");
		Log.d(logTag, paramsMap.toString());
		sendPost(paramsMap);
	}

	/**
	 * 关注网游
	 * */
	public void requestAttention(String innerUin, String token, String account, String gameId, String device) {
		url = "http://app.fulibao.qq.com/cgi-bin/gamevip_flb_account/gamevip_flb_dofavpkgs";
		errorCode = 111;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("innerUin", innerUin);
		paramsMap.put("a", token);
		paramsMap.put("b", account);
		// The account type is fixed at 0 here, unlike requestFavorite, which takes it from the
		// caller.
		paramsMap.put("c", "0");
		paramsMap.put("oper", "1");
		paramsMap.put("gameID", gameId);
		// upTime is the current time in milliseconds, sent as a decimal string.
		paramsMap.put("upTime", System.currentTimeMillis() + "");
		paramsMap.put("device", device);
		Log.d(logTag, paramsMap.toString());
		sendPost(paramsMap);
	}

	@Override
	protected void handleResult(boolean isValid, String realResult, JSONObject jsonResult) {
		if (isValid) {
			try {
				if (TextUtils.isValid(realResult)) {
					// Reads the reply's characters back as ISO-8859-1 bytes and decodes them as
					// UTF-8; the 106 branch parses and forwards this decoded text.
					String str = new String(realResult.getBytes("ISO-8859-1"), "UTF-8");
					if (errorCode == 106) {
						GameGiftInfo info = new GameGiftInfo();
						taskCallback.despatch(info.UniqueAnalysisBaseInfo(str), str, null, errorCode, errorSubCode, 0);
					} else if (errorCode == 107) {
						GameGiftInfo info = new GameGiftInfo();
						taskCallback.despatch(info.analysisBaseInfo(realResult), null, null, errorCode, errorSubCode, 0);
					} else if (errorCode == 111) {
						// A 111 reply is not parsed: any valid, non-empty body is reported as
						// success with a fixed message.
						taskCallback.despatch("关注游戏成功", null, null, errorCode, errorSubCode, 0);
					} else {
						taskCallback.handerror("请求失败，请稍后再试...", errorCode, errorSubCode, requestParams, realResult);
					}
				} else {
					taskCallback.handerror("请求失败，请稍后再试...", errorCode, errorSubCode, requestParams, realResult);
				}
			} catch (Exception e) {
				taskCallback.handerror("请求失败，请稍后再试...", errorCode, errorSubCode, requestParams, realResult);
			}
		}
	}
}
