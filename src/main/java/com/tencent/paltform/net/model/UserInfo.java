/*
 * Holds a user's account id, nickname and avatar fields for two login kinds, plus VIP and growth
 * figures, parsed from JSON responses whose ret field must be 0. Analysis fills the full profile
 * and analysisVip only the VIP fields; both clear hasData first, so a rejected or unreadable
 * response leaves hasData false while older field values stay in place. The class is Serializable
 * so the whole profile can be stored or passed as one object.
 */
package com.tencent.paltform.net.model;

import com.tencent.paltform.net.util.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
	/**
	 * Fixing the serial version keeps previously serialized instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = -5751570345145478116L;
	private String innerUin;
	private int dwLevel;
	private int dwPoints;
    private String QQId;
    private String QQNick;
    private String QQimgUrl;
    private String WXID;
    private String WXNick;
    private String WXimgUrl;
    /**
     * Neither parser sets this; only setQqLogin changes it.
     */
    private boolean qqLogin;
    private boolean hasData;//是否有数据返回
    /**
     * Holds the last response's ret even when it is non-zero, so callers can inspect why hasData
     * is false.
     */
    private int ret;
    
    private int vip;
    /**
     * Only analysisVip fills expandvip; Analysis leaves it as it was.
     */
    private int expandvip;
    private int supervip;
    private int yearvip;
    private int level;
    private int point;
    private int growspeed;
    
    public String getInnerUin() {
		return innerUin;
	}
	public void setInnerUin(String innerUin) {
		this.innerUin = innerUin;
	}
	public int getDwLevel() {
		return dwLevel;
	}
	public void setDwLevel(int dwLevel) {
		this.dwLevel = dwLevel;
	}
	public int getDwPoints() {
		return dwPoints;
	}
	public void setDwPoints(int dwPoints) {
		this.dwPoints = dwPoints;
	}
    public String getQQId() {
        return QQId;
    }
    public void setQQId(String qQId) {
        QQId = qQId;
    }
    public String getQQNick() {
        return QQNick;
    }
    public void setQQNick(String qQNick) {
        QQNick = qQNick;
    }
    public String getQQimgUrl() {
        return QQimgUrl;
    }
    public void setQQimgUrl(String qQimgUrl) {
        QQimgUrl = qQimgUrl;
    }
    public String getWXID() {
        return WXID;
    }
    public void setWXID(String wXID) {
        WXID = wXID;
    }
    public String getWXNick() {
        return WXNick;
    }
    public void setWXNick(String wXNick) {
        WXNick = wXNick;
    }
    public String getWXimgUrl() {
        return WXimgUrl;
    }
    public void setWXimgUrl(String wXimgUrl) {
        WXimgUrl = wXimgUrl;
    }
    public boolean isQqLogin() {
        return qqLogin;
    }
    public void setQqLogin(boolean qqLogin) {
        this.qqLogin = qqLogin;
    }
   
    public boolean isHasData() {
        return hasData;
    }
    
    public int getRet() {
        return ret;
    }
    public void setRet(int ret) {
        this.ret = ret;
    }
   
    public int getGrowspeed() {
		return growspeed;
	}
	public int getLevel() {
		return level;
	}
	public int getPoint() {
		return point;
	}
	public int getSupervip() {
		return supervip;
	}
	public int getVip() {
		return vip;
	}
	public int getYearvip() {
		return yearvip;
	}
	
	public void setGrowspeed(int growspeed) {
		this.growspeed = growspeed;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public void setSupervip(int supervip) {
		this.supervip = supervip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public void setYearvip(int yearvip) {
		this.yearvip = yearvip;
	}
	
	public int getExpandvip() {
		return expandvip;
	}
	public void setExpandvip(int expandvip) {
		this.expandvip = expandvip;
	}
	
	//解析vip等级信息
	public void analysisVip(String info) throws JSONException {
		// Cleared before validation, so every early return and a thrown JSONException all leave
		// hasData false.
		hasData = false;
        
        if (!TextUtils.isValid(info)) {
            return;
        }
        JSONObject arg = new JSONObject(info);
        
        if(arg != null) {
            // ret is stored before the check, so a failure code is kept while all other fields
            // keep their previous values.
            ret = arg.optInt("ret");
            if (ret == 0) {
                hasData = true;
                innerUin = arg.optString("innerUin");
                vip = arg.optInt("isvip");
                expandvip = arg.optInt("isExpandVip");
                supervip = arg.optInt("issupervip");
                yearvip = arg.optInt("isYearvip");
                level = arg.optInt("level");
                point = arg.optInt("gpoint");
                growspeed = arg.optInt("growthspeed");
           }
        }
	}
    
    public void Analysis(String info) throws JSONException {
        hasData = false;
        
        if (!TextUtils.isValid(info)) {
            return;
        }
        JSONObject arg = new JSONObject(info);
        
        if(arg != null) {
            ret = arg.optInt("ret");
            if (ret == 0) {
                hasData = true;
                // Unlike analysisVip this also fills the QQ and WX identity fields and dwLevel and
                // dwPoints, but not expandvip.
                innerUin = arg.optString("innerUin");
                // dwLevel and dwPoints read the same "level" and "gpoint" keys as level and point.
                dwLevel = arg.optInt("level");
                dwPoints = arg.optInt("gpoint");
                QQId = arg.optString("QQID");
                QQNick = arg.optString("QQNick");
                // A missing QQ nickname falls back to the QQ id, so with QQID "12345" and no
                // QQNick, getQQNick returns "12345".
                if (!TextUtils.isValid(QQNick) && TextUtils.isValid(QQId)) {
                     QQNick =  QQId;
                }
                QQimgUrl = arg.optString("QQimgUrl");
                WXID = arg.optString("WXID");
                WXNick = arg.optString("WXNick");
                if (!TextUtils.isValid(WXNick) && TextUtils.isValid(WXID)) {
                 // A missing WX nickname becomes a single space rather than the id, unlike the QQ
                 // case above.
                 WXNick = " ";
                }
                WXimgUrl = arg.optString("WXimgUrl");
                vip = arg.optInt("isvip");
                supervip = arg.optInt("issupervip");
                yearvip = arg.optInt("isYearvip");
                level = arg.optInt("level");
                point = arg.optInt("gpoint");
                growspeed = arg.optInt("growthspeed");
           }
        }
    }
    
}
