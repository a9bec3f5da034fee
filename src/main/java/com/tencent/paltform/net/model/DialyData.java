/*
 * Builds a sign-in calendar from a JSON object. decodeData returns a raw list whose first element
 * holds the user's membership, streak and coin data plus today's date. That element is followed by
 * seven per-day reward entries for the current seven-day block of the streak. Each day's reward
 * comes from the JSON key equal to its absolute day number, or, when that key is absent, from the
 * defaults under key "0" via copyData. One class serves both roles, so the basic entry leaves the
 * reward fields unset and each day entry leaves the membership fields unset.
 */
package com.tencent.paltform.net.model;

import android.annotation.SuppressLint;

import com.tencent.paltform.net.util.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DialyData implements Serializable{

	private static final long serialVersionUID = 5145553659907689006L;

	// 是否会员
	private int vip;
	// 是否超级会员
	private int supervip;
	// 是否年费会员
	private int yearvip;
	// 等级
	private int viplevel;
	// 成长值
	private int vippoint;

	private String uin;

	/**
	 * On day entries, this is the absolute streak day, starting at 1, rather than the position
	 * within the week.
	 */
	private int todayNum;
	/**
	 * True for each day in the block up to and including today's streak day.
	 */
	private boolean hasSign;

	/**
	 * Device-local yyyy-MM-dd date at the moment decodeData ran.
	 */
	private String writeTime;

	// 连续签到天数
	private int continuesDays;
	// 是否签到
	private int sign;
	// 碎钻数量
	private int fCoin;
	// 运营文案
	private String operate_words;
	// 今天是否是特殊日子
	private String special_day;
	// 单日游戏币
	private int iGetCoin;
	// 特殊日子产生的游戏币
	private int iSpecialCoin;

	// 普通签到奖品
	private int reward;
	// 奖品数量
	private int hhb_reward;
	// 特殊签到奖品
	private String special_reward;
	// 特殊签到奖品描述
	private String special_reward_str;
	// 签到icon
	private String icon;

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getSupervip() {
		return supervip;
	}

	public void setSupervip(int supervip) {
		this.supervip = supervip;
	}

	public int getYearvip() {
		return yearvip;
	}

	public void setYearvip(int yearvip) {
		this.yearvip = yearvip;
	}

	public int getViplevel() {
		return viplevel;
	}

	public void setViplevel(int viplevel) {
		this.viplevel = viplevel;
	}

	public int getVippoint() {
		return vippoint;
	}

	public void setVippoint(int vippoint) {
		this.vippoint = vippoint;
	}

	public int getContinuesDays() {
		return continuesDays;
	}

	public void setContinuesDays(int continuesDays) {
		this.continuesDays = continuesDays;
	}

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public int getfCoin() {
		return fCoin;
	}

	public void setfCoin(int coin) {
		this.fCoin = coin;
	}

	public String getOperate_words() {
		return operate_words;
	}

	public void setOperate_words(String operate_words) {
		this.operate_words = operate_words;
	}

	public String getSpecial_day() {
		return special_day;
	}

	public void setSpecial_day(String special_day) {
		this.special_day = special_day;
	}

	public int getiGetCoin() {
		return iGetCoin;
	}

	public void setiGetCoin(int getCoin) {
		this.iGetCoin = getCoin;
	}

	public int getiSpecialCoin() {
		return iSpecialCoin;
	}

	public void setiSpecialCoin(int specialCoin) {
		this.iSpecialCoin = specialCoin;
	}

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public int getHhb_reward() {
		return hhb_reward;
	}

	public void setHhb_reward(int hhb_reward) {
		this.hhb_reward = hhb_reward;
	}

	public String getSpecial_reward() {
		return special_reward;
	}

	public void setSpecial_reward(String special_reward) {
		this.special_reward = special_reward;
	}

	public String getSpecial_reward_str() {
		return special_reward_str;
	}

	public void setSpecial_reward_str(String special_reward_str) {
		this.special_reward_str = special_reward_str;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public void setTodayNum(int num) {
		todayNum = num;
	}

	public int getTodayNum() {
		return todayNum;
	}

	public void setHasSign(boolean flag) {
		hasSign = flag;
	}

	public boolean isHasSign() {
		return hasSign;
	}

	public String getWriteTime() {
		return writeTime;
	}

	public void setWriteTime(String writeTime) {
		this.writeTime = writeTime;
	}

	/**
	 * Fills only the five reward fields, so the argument must not be null; missing keys become 0
	 * or the empty string.
	 */
	public void decodeDialyData(JSONObject jsontmp) {
		this.reward = jsontmp.optInt("reward");
		this.hhb_reward = jsontmp.optInt("hhb_reward");
		this.special_reward = jsontmp.optString("special_reward");
		this.special_reward_str = jsontmp.optString("special_reward_str");
		this.icon = jsontmp.optString("icon");
	}

	@SuppressWarnings("rawtypes")
	public List decodeData(JSONObject jsontmp) {
		// With "0" as the fallback, a uin of "0" in the response stays "0".
		return decodeData(jsontmp, "0");
	}

	@SuppressWarnings("rawtypes")
	public List decodeData(JSONObject jsontmp, String QQ) {
		List list = new ArrayList();
		// 基础数据
		DialyData basic = new DialyData();
		basic.setUin(jsontmp.optString("uin"));
		// The response uses "0" for an unknown uin, so the caller's QQ is substituted; a missing
		// key gives the empty string, which is kept.
		basic.setUin(basic.getUin().equals("0") ? QQ : basic.getUin());
		basic.setVip(jsontmp.optInt("isvip"));
		basic.setSupervip(jsontmp.optInt("issupervip"));
		basic.setYearvip(jsontmp.optInt("isyearvip"));
		basic.setViplevel(jsontmp.optInt("level"));
		basic.setVippoint(jsontmp.optInt("point"));
		basic.setContinuesDays(jsontmp.optInt("continueDays"));
		basic.setSign(jsontmp.optInt("isSign"));
		basic.setfCoin(jsontmp.optInt("fCoin"));
		basic.setOperate_words(jsontmp.optString("operate_words"));
		basic.setSpecial_day(jsontmp.optString("special_day"));
		basic.setiGetCoin(jsontmp.optInt("iGetCoin"));
		basic.setiSpecialCoin(jsontmp.optInt("iSpecialCoin"));
		basic.setWriteTime(getStringDateShort());
		list.add(basic);
		// 默认奖励数据，用于没有单独配置的日子
		DialyData model = new DialyData();
		model.decodeDialyData(jsontmp.optJSONObject("0"));

		// Rounds the streak down to the start of its seven-day block. For example, continueDays 10
		// gives starNum 9/7*7+1 = 8 and todayNum 9%7 = 2, so days 8 to 14 are built and days 8, 9
		// and 10 are marked signed.
		int starNum = (basic.getContinuesDays() - 1) / 7 * 7 + 1;
		// With continueDays 0, Java's truncating division gives starNum 1 and todayNum -1, so no
		// day is marked signed.
		int todayNum = (basic.getContinuesDays() - 1) % 7;

		for (int i = 0; i < 7; i++) {
			DialyData data = new DialyData();
			// Keys are absolute day numbers as strings, such as "8", not positions 0 to 6 within
			// the week.
			if (jsontmp.has((starNum + i) + "")) {
				data.decodeDialyData(jsontmp.optJSONObject((starNum + i) + ""));
			} else {
				data.copyData(model);
			}
			data.setTodayNum(starNum + i);
			if (i <= todayNum) {
				data.setHasSign(true);
			}
			list.add(data);
		}
		// Offset by one because index 0 is the basic entry; when todayNum is -1, this reads the
		// basic entry, whose special_reward_str was never set.
		String ops = ((DialyData) list.get(todayNum + 1))
				.getSpecial_reward_str();

		// Today's special reward text, when present, replaces the operating text shown with the
		// basic data.
		if (TextUtils.isValid(ops)) {
			basic.setOperate_words(ops);
		}

		if (list.size() == 0) {
			return null;
		}
		return list;
	}

	/**
	 * Copies only the reward fields; the strings are immutable, so sharing them with the defaults
	 * entry is harmless.
	 */
	private void copyData(DialyData model) {
		this.reward = model.reward;
		this.hhb_reward = model.hhb_reward;
		this.special_reward = model.special_reward;
		this.special_reward_str = model.special_reward_str;
		this.icon = model.icon;
	}

	/**
	 * A new formatter on each call avoids sharing one SimpleDateFormat across threads; the date is
	 * taken in the device's default time zone.
	 */
	public String getStringDateShort() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(currentTime);
	}
}
