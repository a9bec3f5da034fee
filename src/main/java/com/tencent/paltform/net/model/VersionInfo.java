/*
 * Reads an update-check response into version numbers, name, notes, download URL and time, and
 * records in hasData whether the response reported success. Callers should check isHasData before
 * trusting the other fields, since a failed parse leaves them as they were. The setters let the
 * object be filled without parsing.
 */
package com.tencent.paltform.net.model;

import com.tencent.paltform.net.util.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable after compatible class changes.
	 */
	private static final long serialVersionUID = 4527109033865992481L;
	private boolean hasData;
    private int version;
    private int versionMin;
    private String versionName;
    private String updateInfo;
    private String downloadURL;
    private String updateTime;
    /**
     * Analysis never sets icon; only setIcon does.
     */
    private String icon;
    
    public boolean isHasData() {
        return hasData;
    }
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }
    public void setVersion(int version) {
        this.version = version;
    }
    public void setVersionMin(int versionMin) {
        this.versionMin = versionMin;
    }
    public int getVersion() {
        return version;
    }
    public int getVersionMin() {
        return versionMin;
    }
    public String getUpdateInfo() {
        return updateInfo;
    }
    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
    public String getDownloadURL() {
        return downloadURL;
    }
    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
    public String getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    public String getVersionName() {
        return versionName;
    }
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void Analysis(String info) throws JSONException {
        // Reset first so a rejected string, a thrown JSONException or a non-zero result all leave
        // hasData false.
        hasData = false;
        
        if (!TextUtils.isValid(info)) {
            return;
        }
        JSONObject arg = new JSONObject(info);
        
        if(arg != null) {
            // This response uses a "result" key, not the "ret" key that UserInfo reads, and 0
            // means success.
            int result = arg.optInt("result");
            if (result == 0) {
                hasData = true;
                version = arg.optInt("version");
                versionMin = arg.optInt("versionMin");
                versionName = arg.optString("versionName");
                updateInfo = arg.optString("updateInfo");
                // The JSON key is "downloadUrl" in mixed case, while the field and getter spell
                // URL in capitals.
                downloadURL = arg.optString("downloadUrl");
                updateTime = arg.optString("updateTime");
           }
        }
    }
}
