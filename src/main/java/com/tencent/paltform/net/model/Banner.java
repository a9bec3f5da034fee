/*
 * Builds a display banner from one JSON object, keeping its content only when the current local
 * time lies inside its StartTime to EndTime window; isShow tells callers whether the banner is
 * live.
 */
package com.tencent.paltform.net.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Banner {
	private int type;
	private String picUrl;
	private String destUrl;
	private String title;
	private String pull;

	private String startTime;
	private String endTime;
	private boolean show;

	public String getPicUrl() {
		return picUrl;
	}

	public String getDestUrl() {
		return destUrl;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getPull() {
		return pull;
	}

	public boolean isShow() {
		return show;
	}

	public void parse(JSONObject json) {
		try {
			startTime = json.optString("StartTime");
			endTime = json.optString("EndTime");
			
			// show starts true and is cleared on expiry; an expired banner keeps its previous
			// content fields (null and type 0 on a fresh object), since they are only read in the
			// else branch.
			show = true;
			if (isExpired(this)) {
				show = false;
			} else {
				type = 1;
				picUrl = json.optString("PicUrl");
				destUrl = json.optString("DestUrl");
				title = json.optString("Title");
				pull = json.optString("pull");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares strings, not dates: "yyyy-MM-dd HH:mm:ss" is fixed-width and most-significant
	 * first, so text order matches time order, and both bounds are inclusive. A missing EndTime
	 * reads as "", which sorts before any timestamp, so the banner counts as expired.
	 */
	@SuppressLint("SimpleDateFormat")
    private boolean isExpired(Banner banner)
    {
        if(banner.startTime != null && banner.endTime != null)
        {
            Date date = new Date();
            String date_str = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date);
            if(date_str.compareTo(banner.startTime) >= 0 && date_str.compareTo(banner.endTime) <= 0)
                return false;
        }
        return true;
    }

}
