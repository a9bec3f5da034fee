/*
 * Models a game or gift-pack entry and parses several JSON or JSONP responses into lists of such
 * entries. The list parsers run on a scratch instance and return new instances, while
 * AnalysisFragmentInfo and AnalysisDynamicInfo fill the instance they are called on. Time checks
 * compare the current local time, formatted as a yyyy-MM-dd HH:mm:ss string, against the starttime
 * and endtime strings, so those must use the same format. Keyword search goes through
 * gamePinYinName, the lower-cased name followed by its pinyin, which is built on demand.
 */
package com.tencent.paltform.net.model;

import android.annotation.SuppressLint;

import com.tencent.paltform.net.util.PersonMatcher;
import com.tencent.paltform.net.util.TextUtils;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class GameGiftInfo implements PersonMatcher, Serializable {

	private static final long serialVersionUID = 143249155436084231L;

	private String gameId;

	// gameUrl is formed by appending a game name to one of these list-page bases.
	private String baseYyurl = "http://gifts.example/gamevipapp/portal/html/list_yy.shtml?gameName=";
	private String baseSyurl = "http://gifts.example/gamevipapp/portal/html/list_sy.shtml?gameName=";
	private String baseDyurl = "http://gifts.example/gamevipapp/portal/html/list_dy.shtml?gameName=";

	// Order is SY, YY, DY, unlike the declaration order above; AnalysisFragmentInfo's urltag
	// indexes this array.
	private String[] baseurl = { baseSyurl, baseYyurl, baseDyurl };

	private String gameIcon;
	private String gameName;
	private String gameUrl;
	private String giftValue;
	private String giftShowTitle;
	private String giftDec;

	private String starttime;
	private String endtime;
	private String location;

	private boolean notify;

	private String gamePinYinName;// 游戏名称加拼音，用于搜索

	private String giftId;
	private String amsModid;
	private String GiftConfigID;

	private String isPub;

	private String id;

	// For a collection gift that has not started, t1 and t2 hold the two-digit month and day of
	// starttime.
	private String t1;
	private String t2;
	// Filled from the JSON key "tmp" by AnalysisFragmentInfo, not from the tmp field below.
	private String input;

	// Milliseconds from parse time until endtime, set only for started gifts parsed with
	// fromCollection.
	private long timeTmp;
	private boolean started;

	private String wantNum;
	private boolean wantState;

	private String period;

	private boolean selected;
	private boolean have;

	private int hotNum;
	// Comma-joined list of user ids checked by isHotNumHiddenFor.
	private String hotNumHide;
	private int giftNum;
	private int totalNum;
	private int tmp;

	// Must be set before AnalysisFragmentInfo runs: it turns an upcoming gift from rejected into
	// accepted and enables the started, t1, t2 and timeTmp values.
	private boolean fromCollection;

	private String addedTime;

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public int getHotNum() {
		return hotNum;
	}

	public void setHotNum(int hotNum) {
		this.hotNum = hotNum;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getHotNumHide() {
		return hotNumHide;
	}

	public void setHotNumHide(String hotNumHide) {
		this.hotNumHide = hotNumHide;
	}

	/** Whether the comma-joined hide list names this user id as a whole entry. */
	public boolean isHotNumHiddenFor(String userId) {
		// Wrapping both sides in commas rejects partial matches. For example, with hide list
		// "12,345", user "34" is not found, because ",12,345," does not contain ",34,". A null
		// list always gives false.
		return hotNumHide != null && ("," + hotNumHide + ",").contains("," + userId + ",");
	}

	public String getGamePinYinName() {
		return gamePinYinName;
	}

	public void setGamePinYinName(String gamePinYinName) {
		this.gamePinYinName = gamePinYinName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	// 礼包使用截止日期
	public String getEndtime() {
		return endtime;
	}

	// 礼包开始时间
	public String getStarttime() {
		return starttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setTmp(int tmp) {
		this.tmp = tmp;
	}

	public int getTmp() {
		return tmp;
	}

	public String getAmsModid() {
		return amsModid;
	}

	public String getGiftId() {
		return giftId;
	}

	public String getGiftShowTitle() {
		return giftShowTitle;
	}

	public String getGiftValue() {
		return giftValue;
	}

	public void setAmsModid(String amsModid) {
		this.amsModid = amsModid;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public void setGiftShowTitle(String giftShowTitle) {
		this.giftShowTitle = giftShowTitle;
	}

	public void setGiftValue(String giftValue) {
		this.giftValue = giftValue;
	}

	public String getIsPub() {
		return isPub;
	}

	public void setIsPub(String isPub) {
		this.isPub = isPub;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getT1() {
		return t1;
	}

	public String getT2() {
		return t2;
	}

	public long getTimeTmp() {
		return timeTmp;
	}

	public boolean isStarted() {
		return started;
	}

	public void setWantNum(String wantNum) {
		this.wantNum = wantNum;
	}

	public String getWantNum() {
		return wantNum;
	}

	public boolean isWantState() {
		return wantState;
	}

	public boolean isHave() {
		return have;
	}

	public void setHave(boolean have) {
		this.have = have;
	}

	public void setWantState(boolean wantState) {
		this.wantState = wantState;
	}

	public String getGiftDec() {
		return giftDec;
	}

	public void setGiftDec(String giftDec) {
		this.giftDec = giftDec;
	}

	public boolean isNotify() {
		return notify;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public String getGiftConfigID() {
		return GiftConfigID;
	}

	public void setGiftConfigID(String giftConfigID) {
		GiftConfigID = giftConfigID;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setFromCollection(boolean fromCollection) {
		this.fromCollection = fromCollection;
	}

	public void setStarted(boolean isStarted) {
		this.started = isStarted;
	}

	public void setT1(String t1) {
		this.t1 = t1;
	}

	public void setT2(String t2) {
		this.t2 = t2;
	}

	public void setTimeTmp(long timetmp) {
		timeTmp = timetmp;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getInput() {
		return input;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public String getAddedTime() {
		return addedTime;
	}

	public void setAddedTime(String addedTime) {
		this.addedTime = addedTime;
	}

	// Returns null for invalid input or when "myFavPkgs" is absent, and an empty list for an empty
	// array; only gameId is set on each entry.
	public List analysisBaseInfo(String jsonstr) throws JSONException {
		List bases = null;
		if (TextUtils.isValid(jsonstr)) {
			String json = jsonstr;
			// Strips a "jsonp3(...)" wrapper by keeping the text after "jsonp3(" and dropping the
			// final character, which is taken to be the closing parenthesis.
			if (jsonstr.startsWith("jsonp3")) {
				json = jsonstr.substring(
						jsonstr.indexOf("jsonp3(") + "jsonp3(".length(),
						jsonstr.length() - 1);
			}
			JSONObject jsontmp = new JSONObject(json);
			if (jsontmp != null) {
				JSONArray array = jsontmp.optJSONArray("myFavPkgs");
				if (array != null) {
					bases = new ArrayList();
					for (int i = 0; i < array.length(); i++) {
						GameGiftInfo gifInfo = new GameGiftInfo();
						gifInfo.setGameId(array.optJSONObject(i).optString(
								"gameId"));
						bases.add(gifInfo);
					}
				}
			}
		}
		return bases;
	}

	// 通用版本的分析数据
	public List UniqueAnalysisBaseInfo(String jsonstr) throws JSONException {
		List list = null;
		if (TextUtils.isValid(jsonstr)) {
			String json = jsonstr;
			// Same wrapper stripping as analysisBaseInfo, with this callback name.
			if (jsonstr.startsWith("allGameListCallBack")) {
				json = jsonstr.substring(jsonstr
						.indexOf("allGameListCallBack(")
						+ "allGameListCallBack(".length(), jsonstr.length() - 1);
			}
			JSONObject jsontmp = new JSONObject(json);
			if (jsontmp != null) {
				JSONArray array = jsontmp.optJSONArray("ALL");
				if (array != null) {
					list = new ArrayList();
					for (int i = 0; i < array.length(); i++) {
						GameGiftInfo game = new GameGiftInfo();
						JSONObject base = array.optJSONObject(i);
						game.setGameIcon(base.optString("PicUrl"));
						game.setGameName(base.optString("gameName"));
						game.setGiftNum(base.optInt("gameGiftNum"));
						game.setGameId(base.optString("gameID"));
						// Built eagerly, so matchThisPerson does not have to build it later.
						game.setNameForSearch();
						if (game.getGameName() != null) {
							// This response uses the lower-case key "type", while the search and
							// dynamic parsers read "Type"; an unknown tag leaves gameUrl null.
							String urltag = base.optString("type");
							if (urltag.equals("SY"))
								game.setGameUrl(baseSyurl + game.getGameName());
							else if (urltag.equals("YY"))
								game.setGameUrl(baseYyurl + game.getGameName());
							else if (urltag.equals("DY"))
								game.setGameUrl(baseDyurl + game.getGameName());
						}
						game.setHotNum(base.optInt("NewgameGiftNum"));
						// "0" hides the hot count only for a user id of exactly "0".
						game.setHotNumHide("0");
						list.add(game);
					}
				}
			}
		}
		return list;
	}

	// Keeps only recommended games whose time window is open now, with one game per location.
	public List AnalysisSearchInfo(String jsonstr) throws JSONException {
		List games = null;
		if (TextUtils.isValid(jsonstr)) {
			String json = jsonstr;
			if (jsonstr.startsWith("recommendGameCallBack")) {
				json = jsonstr.substring(
						jsonstr.indexOf("recommendGameCallBack(")
								+ "recommendGameCallBack(".length(),
						jsonstr.length() - 1);
			}
			JSONObject jsontmp = new JSONObject(json);
			if (jsontmp != null) {
				JSONArray array = jsontmp.optJSONArray("recommend");
				if (array != null) {
					games = new ArrayList();
					List locations = new ArrayList();
					for (int i = 0; i < array.length(); i++) {
						GameGiftInfo game = new GameGiftInfo();
						JSONObject base = array.optJSONObject(i);
						game.setGameIcon(base.optString("PicUrl"));
						game.setGameName(base.optString("gameName"));
						game.setGiftNum(base.optInt("gameGiftNum"));

						game.setStarttime(base.optString("starttime"));
						game.setEndtime(base.optString("endtime"));
						// New instances have fromCollection false, so outofTime never returns 2
						// here, and >= 0 means the current time lies within the window.
						if (outofTime(game) >= 0) {

							game.setLocation(base.optString("location"));
							// The first game seen for each location wins and later ones are
							// skipped; an empty location also counts as a location.
							if (locations.contains(game.getLocation()))
								continue;
							else {
								locations.add(game.getLocation());
							}

							if (game.getGameName() != null) {
								String urltag = base.optString("Type");
								if (urltag.equals("SY"))
									game.setGameUrl(baseSyurl + game.getGameName());
								else if (urltag.equals("YY"))
									game.setGameUrl(baseYyurl + game.getGameName());
								else if (urltag.equals("DY"))
									game.setGameUrl(baseDyurl + game.getGameName());
							}
							games.add(game);
						}
					}
				}
			}
		}
		return games;
	}

	// Sets fromCollection before parsing because AnalysisFragmentInfo reads it. An unknown "Type"
	// leaves url null, and the urltag 0 fallback then picks the SY base.
	public boolean AnalysisDynamicInfo(JSONObject gift,
			boolean fromCollection) {
		this.fromCollection = fromCollection;
		String urltag = gift.optString("Type");
		String url = null;
		if (urltag.equals("SY"))
			url = baseSyurl;
		else if (urltag.equals("YY"))
			url = baseYyurl;
		else if (urltag.equals("DY"))
			url = baseDyurl;
		return AnalysisFragmentInfo(gift, 0, url);
	}

	// With no explicit base, urltag 0 to 2 selects from baseurl; any other value leaves gameUrl
	// unset.
	public boolean AnalysisFragmentInfo(JSONObject gift, int urltag) {
		return AnalysisFragmentInfo(gift, urltag, null);
	}

	public boolean AnalysisFragmentInfo(JSONObject gift, int urltag,
			String urlBase) {
		boolean success = true;
		this.id = gift.optString("ID");
		this.starttime = gift.optString("starttime");
		this.endtime = gift.optString("endtime");

		this.isPub = gift.optString("isPub");
		// -1 means a missing time, -3 means ended, -2 means not started outside a collection, 2
		// means upcoming in a collection and 3 means open now.
		int timeState = outofTime(this);
		if (!this.isPub.equals("1") || timeState < 0)// 信息未发布||不在发布时间范围
		{
			// On rejection, id, the times and isPub have already been overwritten, but the other
			// fields keep their values.
			success = false;
		} else {

			if (fromCollection) {
				// 已开始的礼包记录剩余时长，未开始的记录开始月日
				this.started = timeState == 3;
				if (this.started) {
					Date enddate = getDate(endtime);
					long endtmp = enddate.getTime();
					long nowtmp = System.currentTimeMillis();
					// For example, a gift ending two hours from now gives 7,200,000.
					timeTmp = endtmp - nowtmp;
				} else// 礼包可预期
				{
					// Characters 5-6 and 8-9 of a yyyy-MM-dd HH:mm:ss string are the month and the
					// day.
					t1 = starttime.substring(5, 7);
					t2 = starttime.substring(8, 10);
				}
			}

			this.GiftConfigID = gift.optString("GiftConfigID");
			this.giftDec = gift.optString("desc");

			this.gameId = gift.optString("gameId");
			this.gameName = gift.optString("gameName");
			this.giftShowTitle = gift.optString("giftShowTitle");
			this.giftValue = gift.optString("giftValue");

			this.gameIcon = gift.optString("imgUrl");
			this.period = gift.optString("period");
			// Uses iconUrl when imgUrl is missing or not valid text.
			if (!TextUtils.isValid(gameIcon))
				gameIcon = gift.optString("iconUrl");

			this.giftId = gift.optString("giftId");
			this.amsModid = gift.optString("amsModId");

			// Only the exact string "1" counts as owned.
			have = gift.optString("have").equals("1");
			this.addedTime = gift.optString("addedTime");

			// An explicit urlBase takes precedence over the urltag index.
			if (getGameName() != null) {
				if (urlBase != null)
					this.gameUrl = urlBase + this.gameName;
				else if (urltag >= 0 && urltag < 3)
					this.gameUrl = this.baseurl[urltag] + this.gameName;
			}
			input = gift.optString("tmp");
		}
		return success;
	}

	@SuppressLint("SimpleDateFormat")
	private int outofTime(GameGiftInfo giftInfo) {
		if (giftInfo.starttime == null || giftInfo.endtime == null)
			return -1;
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		if (dateString.compareTo(giftInfo.endtime) > 0)
			return -3;
		else if (dateString.compareTo(giftInfo.starttime) < 0)
			return giftInfo.fromCollection ? 2 : -2;
		else
			return 3;
	}

	@Override
	public int matchThisPerson(String keyword) {
		if (keyword == null || gameName == null)
			return 0;
		if (gamePinYinName == null)
			setNameForSearch();
		String pinyin = keyword.toLowerCase();
		return gamePinYinName.contains(pinyin) ? 1 : 0;
	}

	// A null name yields an empty search string, so matchThisPerson's later contains call never
	// sees null.
	private void setNameForSearch() {
		if (gameName == null) {
			gamePinYinName = "";
			return;
		}
		gamePinYinName = gameName + TextUtils.toPinyin(gameName);
		gamePinYinName = gamePinYinName.toLowerCase();
	}

	// DateFormat.parse with a ParsePosition returns null instead of throwing when the text does
	// not match yyyy-MM-dd HH:mm:ss.
	public static Date getDate(String time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		return dateFormat.parse(time, pos);
	}
}
