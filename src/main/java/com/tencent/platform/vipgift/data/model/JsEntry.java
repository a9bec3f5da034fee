/*
 * Holds one key and one value of the page's key-value store as two plain strings, each null until
 * set.
 */
package com.tencent.platform.vipgift.data.model;

/**
 * 网页键值存储的一项
 */
public class JsEntry {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
