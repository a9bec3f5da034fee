/*
 * Plain Serializable bean for one message, with no logic of its own. It holds an int id, strings
 * for title, info, time, url and the push's raw JSON text, and int codes for action, message type
 * and read state. Each getter returns what the matching setter last stored, and a field stays null
 * or 0 until it is set.
 */
package com.tencent.platform.vipgift.data.model;

import java.io.Serializable;

/**
 * 消息的model，存于消息表，经intent的"messageinfo"传递
 */
public class MessageModel implements Serializable {

    /**
     * Fixed value, so Java serialization still accepts copies written before compatible field
     * additions; changing it makes every older serialized copy fail to read.
     */
    private static final long serialVersionUID = 1L;

    private int id;

    private String title;

    private String info;

    private String time;

    private String url;

    /**
     * 推送附带的自定义内容(json)
     */
    private String jsonstr;

    private int action;

    private int msgType;

    private int readstate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsonstr() {
        return jsonstr;
    }

    public void setJsonstr(String jsonstr) {
        this.jsonstr = jsonstr;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getReadstate() {
        return readstate;
    }

    public void setReadstate(int readstate) {
        this.readstate = readstate;
    }
}
