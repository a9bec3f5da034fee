/*
 * Serializable bundle describing a page to open in a web view: its URL, title, from value and id,
 * whether the title is hidden, whether pull is enabled, plus an optional left-side group of
 * leftTitle, a leftAction class, leftParams and a leftToWeb flag. The constructor sets only the
 * five core fields; the left-side group starts null or false until it is set field by field or all
 * at once through setLeftInfo.
 */
package com.tencent.platform.vipgift.data.model;

import java.io.Serializable;
import java.util.Map;

/**
 * webview的model
 * 
 */
public class WebviewModel implements Serializable {

    /**
     * Fixed stream version id; serialized copies read back only while this value matches.
     */
    private static final long serialVersionUID = -3716253828065108613L;

    private String title;

    private String url;

    private String from;

    private String id;

    private boolean hideTitle;

    private String leftTitle;

    private Class leftAction;

    /**
     * Typed Object, so setLeftInfo accepts any value while setLeftParams takes only a Map; either
     * way, serializing this model requires the stored value to be serializable, or writing it
     * throws NotSerializableException.
     */
    private Object leftParams;

    private boolean leftToWeb;

    /**
     * Defaults to true, so pull stays on unless setNeedPull(false) is called.
     */
    private boolean needPull = true;

    public WebviewModel(String url, String title, String from, String id, boolean hideTitle) {
        this.url = url;
        this.title = title;
        this.from = from;
        this.id = id;
        this.hideTitle = hideTitle;
    }

    public boolean isNeedPull() {
        return needPull;
    }

    public void setNeedPull(boolean needPull) {
        this.needPull = needPull;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public Class getLeftAction() {
        return leftAction;
    }

    public void setLeftAction(Class leftAction) {
        this.leftAction = leftAction;
    }

    public Object getLeftParams() {
        return leftParams;
    }

    public void setLeftParams(Map leftParams) {
        this.leftParams = leftParams;
    }

    public boolean isLeftToWeb() {
        return leftToWeb;
    }

    public void setLeftToWeb(boolean leftToWeb) {
        this.leftToWeb = leftToWeb;
    }

    public void setLeftInfo(String leftTitle, Class leftAction, Object leftParams, boolean leftToWeb) {
        this.leftTitle = leftTitle;
        this.leftAction = leftAction;
        this.leftParams = leftParams;
        this.leftToWeb = leftToWeb;
    }

}
