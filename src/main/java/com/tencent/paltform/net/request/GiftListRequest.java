/*
 * Requests gift listings, daily banner images, remaining-stock counts, want tallies and reminder
 * messages, and parses each reply into model lists for the callback. Every request method assigns
 * url and errorCode, and errorCode then acts as the reply's type. handleResult switches on it to
 * choose a parser, so the code set last decides how the next reply is read. The type and giftId
 * fields carry request values forward for the parsers that echo them back. Parsed lists go to
 * taskCallback.despatch, while empty bodies, missing arrays and parse exceptions go to handerror.
 */
package com.tencent.paltform.net.request;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.tencent.paltform.net.model.Banner;
import com.tencent.paltform.net.model.ExtraInfo;
import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.util.BaseRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.paltform.net.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftListRequest extends BaseRequest {
	/**
	 * Gift type saved by requestSurplus. It picks the count parser in parseGiftSurplus and is
	 * passed on as a sub code.
	 */
	private int type;
	/**
	 * Gift id from requestWant or sendMsgRequest, echoed back in the want reply and the
	 * message-with-URL reply.
	 */
	private String giftId;

	public GiftListRequest(Context context, TaskCallback callback) {
		init(context, callback);
	}

	/**
	 * 数据基础包
	 * */
	public void requestBaseData(int type) {
		// Only 0 to 3 are accepted; anything else is logged and nothing is sent, so no callback
		// fires.
		if (type > 3 || type < 0) {
			Log.d(logTag, "getBaseData请求参数越界" + type);
			return;
		}
		String[] urlArr = new String[]{"http://static.gamevip.qq.com/weifuli/gift_fulibao_NewlyIndex.js", "http://static.gamevip.qq.com/weifuli/gift_fulibao_SY.js", "http://static.gamevip.qq.com/weifuli/gift_fulibao_YY.js", "http://static.gamevip.qq.com/weifuli/gift_fulibao_DY.js"};
		url = urlArr[type];
		// Codes 112 to 115 follow the array order; for example, type 2 gives the third script and
		// errorCode 114.
		errorCode = 112 + type;
		sendGet();
	}

	/**
	 * 每日随机推荐图片
	 * */
	public void requestPerDayPic(int type) {
		if (type > 4 || type < 0) {
			Log.d(logTag, "getPerDayPic请求参数越界" + type);
			return;
		}
		url = "http://app.gamevip.qq.com/cgi-bin/gamevip_cfg_loader/gamevip_cfg_loader";
		errorCode = 116 + type;
		// Type 4 would give 120, which is remapped to 134; handleResult sends 116 to 119 and 134
		// alike to parseGiftRecords.
		if (errorCode == 120) {
			errorCode = 134;
		}
		String[] locationArr = new String[]{"FLBIndexGG", "FLBSYGG", "FLBYYGG", "FLBDYGG", "FLBMallIndex"};
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cmd", "0");
		paramsMap.put("location", locationArr[type]);
		Log.d(logTag, paramsMap.toString());
		sendPost(paramsMap);
	}

	/**
	 * 最大活动ID
	 * */
	public void requestMaxActivityId() {
		url = "http://static.gamevip.qq.com/weifuli/flb_maxActivityID.js";
		errorCode = 126;
		sendGet();
	}

	/**
	 * 设置所请求数据的type
	 * */
	public void setBaseType(int type) {
		// Sets only the code, with no range check and no request, so a later reply is parsed as
		// base data of that type.
		errorCode = 112 + type;
	}

	public void requestSurplus(String giftIds, int giftType) {
		// Kept for the reply parser: a type above 0 means stock is T30 minus T31, otherwise the
		// T31 value is used alone.
		type = giftType;
		url = "http://app.fulibao.qq.com/cgi-bin/gamevip_flb_giftSurplus/gamevip_flb_giftSurplus";
		errorCode = 127;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("sInputList", giftIds);
		sendPost(paramsMap);
	}

	/**
	 * 礼包想要
	 * */
	public void requestWant(String innerUin, String accountType, String token, String device, String account, String oper, String giftId, String upTime) {
		this.giftId = giftId;
		url = "https://app.fulibao.qq.com/cgi-bin/gamevip_flb_account/gamevip_flb_want";
		errorCode = 128;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("innerUin", innerUin);
		paramsMap.put("a", token);
		paramsMap.put("b", account);
		paramsMap.put("c", accountType);
		paramsMap.put("oper", oper);
		paramsMap.put("giftID", giftId);
		paramsMap.put("device", device);
		paramsMap.put("upTime", upTime);
		sendPost(paramsMap);
	}

	/**
	 * 发送礼包提醒
	 * */
	public void requestSendMsg(String innerUin, String accountType, String token, String device, String account, String giftConfigId, String time, String msgInfo, String title) {
		errorCode = 129;
		// The code is set first because sendMsgRequest leaves errorCode unchanged; oper 1 with an
		// empty tourl is the plain reminder.
		sendMsgRequest(innerUin, accountType, token, device, account, "1", giftConfigId, time, msgInfo, title, "");
	}

	public void requestSendMsgWithUrl(String innerUin, String accountType, String token, String device, String account, String giftConfigId, String time, String msgInfo, String title, String toUrl) {
		errorCode = 130;
		// oper 0 carries a target URL; the reply to code 130 is not parsed, and only the stored
		// gift config id is returned.
		sendMsgRequest(innerUin, accountType, token, device, account, "0", giftConfigId, time, msgInfo, title, toUrl);
	}

	private void sendMsgRequest(String innerUin, String accountType, String token, String device, String account, String oper, String giftConfigId, String time, String msgInfo, String title, String toUrl) {
		// Stored so the 130 branch of handleResult can return it.
		giftId = giftConfigId;
		url = "https://app.fulibao.qq.com/cgi-bin/gamevip_flb_account/gamevip_flb_sendMsg";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("innerUin", innerUin);
		paramsMap.put("a", token);
		paramsMap.put("b", account);
		paramsMap.put("c", accountType);
		paramsMap.put("oper", oper);
		paramsMap.put("GiftConfigID", giftConfigId);
		paramsMap.put("device", device);
		paramsMap.put("time", time);
		paramsMap.put("msgInfo", msgInfo);
		paramsMap.put("title", title);
		paramsMap.put("tourl", toUrl);
		sendPost(paramsMap);
	}

	@Override
	protected void handleResult(boolean isValid, String realResult, JSONObject jsonResult) {
		if (isValid) {
			try {
				// Codes not listed fall through to default and return without calling the
				// callback.
				switch (errorCode) {
				case 112:
					parseIndexGifts(realResult);
					return;
				case 113:
				case 114:
				case 115:
					// Only the three hot/new pages are re-decoded: the characters are read back as
					// ISO-8859-1 bytes and decoded as UTF-8 before parsing.
					realResult = new String(realResult.getBytes("ISO8859-1"), "UTF-8");
					parseHotAndNewGifts(realResult);
					return;
				case 116:
				case 117:
				case 118:
				case 119:
				case 134:
					parseGiftRecords(realResult);
					return;
				case 126:
					// The maximum-activity-id reply is forwarded as raw text without parsing.
					taskCallback.despatch(realResult, null, null, errorCode, errorSubCode, 0);
					return;
				case 127:
					parseGiftSurplus(realResult);
					return;
				case 128:
					parseWantList(realResult);
					return;
				case 129:
					parseAttentionList(realResult);
					return;
				case 130:
					taskCallback.despatch(giftId, null, null, errorCode, errorSubCode, 0);
					return;
				default:
					return;
				}
			} catch (Exception e) {
				// Any exception from a parser ends here, including JSONException or a null array
				// item, and is reported with sub code 0.
				e.printStackTrace();
				taskCallback.handerror("请求失败，请稍后再试...", errorCode, 0, requestParams, realResult);
			}
		}
	}

	@Override
	protected void dispatchError(String errorResult) {
		// The error text is passed both as the message and as the raw result.
		taskCallback.handerror(errorResult, errorCode, 0, requestParams, errorResult);
	}

	/**
	 * 每日随机推荐图片
	 * */
	private void parseGiftRecords(String realResult) throws JSONException {
		// Null, empty, or the literal text null counts as no reply.
		if (!TextUtils.isValid(realResult)) {
			taskCallback.handerror("请求失败，请稍后再试...", errorCode, 0, requestParams, realResult);
		} else {
			JSONObject json = new JSONObject(realResult);
			JSONArray array = json.optJSONArray("records");
			// A missing or empty records array is an error here, unlike parseAttentionList, which
			// reports it as an empty success.
			if (array == null || array.length() <= 0) {
				taskCallback.handerror("请求失败，请稍后再试...", errorCode, 0, requestParams, realResult);
				return;
			}
			List<Banner> list = new ArrayList<Banner>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject tempJson = array.optJSONObject(i);
				Banner banner = new Banner();
				banner.parse(tempJson);
				// Banners whose isShow is false are dropped, so the list can be empty even when
				// records exist.
				if (banner.isShow()) {
					list.add(banner);
				}
			}
			taskCallback.despatch(list, null, null, errorCode, errorSubCode, 0);
		}

	}

	public void parseHotAndNewGifts(String realResult) throws JSONException {
		if (!TextUtils.isValid(realResult)) {
			taskCallback.handerror("请求失败，请稍后再试...", errorCode, 0, requestParams, realResult);
		} else {

			// Strips a script callback wrapper by keeping the text after the opening parenthesis,
			// up to but not including the last character. For example, syListCallBack({...})
			// becomes {...}. A reply without one of the three prefixes is parsed as is.
			if (realResult.startsWith("syListCallBack"))
				realResult = realResult.substring(realResult.indexOf("syListCallBack(") + "syListCallBack(".length(), realResult.length() - 1);
			else if (realResult.startsWith("yyListCallBack"))
				realResult = realResult.substring(realResult.indexOf("yyListCallBack(") + "yyListCallBack(".length(), realResult.length() - 1);
			else if (realResult.startsWith("dyListCallBack"))
				realResult = realResult.substring(realResult.indexOf("dyListCallBack(") + "dyListCallBack(".length(), realResult.length() - 1);
			// Checked again because stripping the wrapper can leave nothing.
			if (!TextUtils.isValid(realResult)) {
				taskCallback.handerror("请求失败，请稍后再试...", errorCode, 0, requestParams, realResult);
			} else {
				JSONObject json = new JSONObject(realResult);
				List<GameGiftInfo> hotList = new ArrayList<GameGiftInfo>();
				List<GameGiftInfo> recommendList = new ArrayList<GameGiftInfo>();
				JSONArray hotArray = json.optJSONArray("hotgift");
				if (hotArray != null && hotArray.length() > 0) {
					for (int i = 0; i < hotArray.length(); i++) {
						JSONObject tempJson = hotArray.optJSONObject(i);
						GameGiftInfo info = new GameGiftInfo();
						// errorCode minus 113 gives 0, 1 or 2 for the three pages requested as
						// types 1 to 3.
						if (info.AnalysisFragmentInfo(tempJson, errorCode - 113)) {
							hotList.add(info);
						}
					}
				}

				JSONArray reArray = json.optJSONArray("newgift");
				if (reArray != null && reArray.length() > 0) {
					for (int i = 0; i < reArray.length(); i++) {
						JSONObject tempJson = reArray.optJSONObject(i);
						GameGiftInfo info = new GameGiftInfo();
						if (info.AnalysisFragmentInfo(tempJson, errorCode - 113)) {
							recommendList.add(info);
						}
					}
				}
				// Hot gifts go first, new gifts second, and the unwrapped JSON text third.
				taskCallback.despatch(hotList, recommendList, realResult, errorCode, errorSubCode, 0);
			}
		}
	}

	/**
	 * 礼包列表页面所有礼包
	 * */
	public void parseIndexGifts(String realResult) throws JSONException {
		if (!TextUtils.isValid(realResult)) {
			taskCallback.handerror("请求失败，请稍后再试...", errorCode, 0, requestParams, realResult);
		} else {

			// Same unwrapping as parseHotAndNewGifts, for the index page's single prefix.
			if (realResult.startsWith("newlyindexListCallBack"))
				realResult = realResult.substring(realResult.indexOf("newlyindexListCallBack(") + "newlyindexListCallBack(".length(), realResult.length() - 1);
			if (!TextUtils.isValid(realResult)) {
				taskCallback.handerror("请求失败，请稍后再试...", errorCode, 0, requestParams, realResult);
			} else {
				JSONObject json = new JSONObject(realResult);
				// Keys 0 to 4 follow tagArray order, and every key is always present; a missing
				// array leaves an empty list.
				SparseArray<List<GameGiftInfo>> sparseArray = new SparseArray<List<GameGiftInfo>>();
				String[] tagArray = new String[]{"classicsgift", "hotgift", "newgift", "newrecommend", "fountain"};
				for (int i = 0; i < tagArray.length; i++) {
					List<GameGiftInfo> list = new ArrayList<GameGiftInfo>();
					sparseArray.put(i, list);
					JSONArray array = json.optJSONArray(tagArray[i]);
					if (array != null && array.length() > 0) {
						for (int j = 0; j < array.length(); j++) {
							JSONObject tempJson = array.optJSONObject(j);
							GameGiftInfo info = new GameGiftInfo();
							// The flag is true only for the first tag, classicsgift.
							boolean isHot = i == 0;
							if (info.AnalysisDynamicInfo(tempJson, isHot)) {
								list.add(info);
							}
						}
					}
				}
				taskCallback.despatch(sparseArray, null, realResult, errorCode, errorSubCode, 0);
			}
		}
	}

	private void parseWantList(String realResult) throws JSONException {
		if (!TextUtils.isValid(realResult)) {
			taskCallback.handerror("请求失败，请稍后再试...", errorCode, 0, requestParams, realResult);
		} else {
			JSONObject json = new JSONObject(realResult);
			List<GameGiftInfo> wantList = new ArrayList<GameGiftInfo>();
			// Entries carry only a gift id and a count; a null array item makes optString throw,
			// which handleResult reports as an error.
			List<GameGiftInfo> myWantList = new ArrayList<GameGiftInfo>();

			// myWantPkgs fills the second list and allGiftWants the first, matching the despatch
			// order below, with the stored giftId third.
			JSONArray hotArray = json.optJSONArray("myWantPkgs");
			if (hotArray != null && hotArray.length() > 0) {
				for (int i = 0; i < hotArray.length(); i++) {
					JSONObject tempJson = hotArray.optJSONObject(i);
					GameGiftInfo info = new GameGiftInfo();
					info.setGiftId(tempJson.optString("giftID"));
					info.setWantNum(tempJson.optString("num"));
					myWantList.add(info);
				}
			}

			JSONArray reArray = json.optJSONArray("allGiftWants");
			if (reArray != null && reArray.length() > 0) {
				for (int i = 0; i < reArray.length(); i++) {
					JSONObject tempJson = reArray.optJSONObject(i);
					GameGiftInfo info = new GameGiftInfo();
					info.setGiftId(tempJson.optString("giftID"));
					info.setWantNum(tempJson.optString("num"));
					wantList.add(info);
				}
			}
			taskCallback.despatch(wantList, myWantList, giftId, errorCode, errorSubCode, 0);
		}
	}

	private void parseAttentionList(String realResult) throws JSONException {
		if (!TextUtils.isValid(realResult)) {
			taskCallback.handerror("请求失败，请稍后再试...", errorCode, 0, requestParams, realResult);
		} else {
			JSONObject json = new JSONObject(realResult);

			JSONArray array = json.optJSONArray("attention");
			// No attention entries still counts as success, despatched with all-null data.
			if (array == null || array.length() <= 0) {
				taskCallback.despatch(null, null, null, errorCode, errorSubCode, 0);
				return;
			}
			List<ExtraInfo> list = new ArrayList<ExtraInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject tempJson = array.optJSONObject(i);
				ExtraInfo info = new ExtraInfo();
				// The gift id goes into name and the count under times goes into code.
				info.setName(tempJson.optString("giftID"));
				info.setCode(tempJson.optInt("times"));
				list.add(info);
			}
			taskCallback.despatch(list, null, null, errorCode, errorSubCode, 0);

		}

	}

	private void parseGiftSurplus(String realResult) throws JSONException {
		if (!TextUtils.isValid(realResult)) {
			taskCallback.handerror("请求失败，请稍后再试...", errorCode, type, requestParams, realResult);
		} else {
			JSONObject json = new JSONObject(realResult);
			// Counts sit under giftSurplus.jData.json; a missing level at any step is an error
			// carrying type as its sub code.
			JSONObject giftSurplus = json.optJSONObject("giftSurplus");

			if (giftSurplus == null) {
				taskCallback.handerror("请求失败，请稍后再试...", errorCode, type, requestParams, realResult);
				return;
			}
			JSONObject jData = giftSurplus.optJSONObject("jData");
			if (jData == null) {
				taskCallback.handerror("请求失败，请稍后再试...", errorCode, type, requestParams, realResult);
				return;
			}
			JSONObject jsonObject = jData.optJSONObject("json");
			if (jsonObject != null) {
				Iterator<String> it = jsonObject.keys();
				List<ExtraInfo> list = new ArrayList<ExtraInfo>();
				while (it.hasNext()) {
					String key = it.next().toString();
					String value = jsonObject.optString(key);
					ExtraInfo info = new ExtraInfo();
					// Name is the text after the first colon, or the whole key when there is none;
					// for example, key a:123 gives 123. The full key is kept in url.
					info.setName(key.substring(key.indexOf(":") + 1, key.length()));
					info.setUrl(key);
					// For example, value T30=100#T31=40#T10=... gives 60 when type is above 0 and
					// 40 when type is 0.
					info.setCode(type > 0 ? TextUtils.parseSurplus(value) : TextUtils.parseT31(value));
					list.add(info);
				}
				// type is echoed back as the last argument, so the caller can tell which gift type
				// the counts belong to.
				taskCallback.despatch(list, null, null, errorCode, errorSubCode, type);
			} else {
				taskCallback.handerror("请求失败，请稍后再试...", errorCode, type, requestParams, realResult);
			}
		}
	}
}
