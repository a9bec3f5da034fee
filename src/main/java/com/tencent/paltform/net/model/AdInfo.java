/*
 * Parses a splash-ad JSON response into one serializable holder. Analysis clears hasData, reads
 * the first element of the "splashAd" array, and copies its image, close type, link, title and
 * start/end strings into the fields the getters expose. Callers should check isHasData after
 * Analysis before reading the other fields, because an invalid string or an empty array leaves
 * them as they were.
 */
package com.tencent.paltform.net.model;

import com.tencent.paltform.net.util.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo implements Serializable{

	private static final long serialVersionUID = 2271581804250888307L;

	private boolean hasData;

	private String adpic;//广告图片url
	/**
	 * Stays 1 unless Analysis finds a "closeType" of "semi-auto" (2) or "hand" (3).
	 */
	private int adType = 1;//广告消失类型 1默认 2半自动 3手动
	private String adtourl;//跳转url
	private String adtotitle;//跳转页面title
	private String adstart;//广告开始时间
	private String adend;//广告结束时间

	public String getAdpic() {
		return adpic;
	}

	public void setAdpic(String adpic) {
		this.adpic = adpic;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public String getAdtourl() {
		return adtourl;
	}

	public void setAdtourl(String adtourl) {
		this.adtourl = adtourl;
	}

	public String getAdtotitle() {
		return adtotitle;
	}

	public void setAdtotitle(String adtotitle) {
		this.adtotitle = adtotitle;
	}

	public String getAdstart() {
		return adstart;
	}

	public void setAdstart(String adstart) {
		this.adstart = adstart;
	}

	public String getAdend() {
		return adend;
	}

	public void setAdend(String adend) {
		this.adend = adend;
	}

	public boolean isHasData() {
		return hasData;
	}

	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}

	public void Analysis(String jsonstr) throws JSONException
	{
		// Cleared before parsing, so a reused object reports no data when the new input is
		// invalid, empty or throws, even though its older field values remain.
		hasData = false;
		if(TextUtils.isValid(jsonstr))
		{
			JSONObject jsontmp = new JSONObject(jsonstr);
			if(jsontmp != null)
			{
				JSONArray array = jsontmp.optJSONArray("splashAd");
				if(array != null && array.length() >0)
				{
					// Only the first ad in the array is used, and any further entries are ignored.
					jsontmp = array.optJSONObject(0);
					if(jsontmp != null)
					{
						hasData = true;
						this.setAdpic(jsontmp.optString("imgUrl"));
						// optString returns the empty string for a missing key, and that maps to
						// type 1 below, as any unrecognised value does.
						String closeType = jsontmp.optString("closeType");
						if(closeType != null)
						{
                            int type = 1;
							if(closeType.equals("hand"))
							{
                                type = 3;
							}
							else if(closeType.equals("semi-auto"))
							{
                                type = 2;
							}
							this.setAdType(type);
						}
						// From here on, a missing key stores an empty string rather than keeping
						// the previous value.
						this.setAdtourl(jsontmp.optString("imgLink"));
						this.setAdtotitle(jsontmp.optString("name"));
						this.setAdstart(jsontmp.optString("starttime"));
						this.setAdend(jsontmp.optString("endtime"));
					}
				}
			}
		}
	}
}
