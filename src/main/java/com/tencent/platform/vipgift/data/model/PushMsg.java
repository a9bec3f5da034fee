/*
 * Fills itself from a push's custom JSON through one of two decoders. decodeBaseInfo fills the
 * link, image and end-time fields, and decodeFBmsgInfo fills the question and answer. Both set
 * type and hasData, and the fields the other decoder owns stay null. Getters only read, so a
 * decoder must run before they return anything but null.
 */
package com.tencent.platform.vipgift.data.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 推送自定义内容(json)解析后的model，type为"2"的存于FileCache第4项
 */
public class PushMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The only field both decoders write, so it is what a reader can check to tell which kind of
     * message this is.
     */
    private String type;

    private boolean hasData;

    private String tourl;

    private String imgurl;

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String endtime;

    private String question;

    private String answer;

    /**
     * 解析推送消息
     */
    public void decodeBaseInfo(JSONObject json) throws JSONException {
        // optString gives an empty string, not null, for a missing key, so after a decode these
        // fields are never null.
        type = json.optString("type");
        tourl = json.optString("tourl");
        imgurl = json.optString("imgurl");
        endtime = json.optString("endtime");
        // Set even when every key was missing, so hasData means a decode ran, not that any field
        // holds text.
        hasData = true;
    }

    /**
     * 解析反馈消息
     */
    public void decodeFBmsgInfo(JSONObject json) throws JSONException {
        type = json.optString("type");
        question = json.optString("question");
        answer = json.optString("answer");
        hasData = true;
    }

    public String getType() {
        return type;
    }

    public boolean isHasData() {
        return hasData;
    }

    public String getTourl() {
        return tourl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
