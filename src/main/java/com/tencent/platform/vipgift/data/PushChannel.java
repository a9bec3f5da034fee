package com.tencent.platform.vipgift.data;

/**
 * 本地通知的消息类型(msgType)
 */
public class PushChannel {

    /**
     * 礼包提醒
     */
    public static final int GIFT = 1;

    /**
     * 其他自定义通知
     */
    public static final int CUSTOM = 6;
}
