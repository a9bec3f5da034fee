/*
 * Action strings naming in-app broadcasts for finish, refresh, login, WeChat code, push and
 * concern-change events. The fields are static but not final, so a sender and a receiver match
 * only while both read the same current value.
 */
package com.tencent.platform.vipgift.data;

/**
 * 消息广播动作类，客户端内信息传递用
 * 
 */
public class BroadcastActions {
    
    /**
     * Action strings for broadcasts sent inside the app.
     */
    public static String finishAction = "com.flb.action.finish";
    
    public static String weixinFinishAction = "com.flb.action.weixin_finish";

    public static String weixinRefreshAction = "com.flb.action.weixin_refresh";

    public static String qqRefreshAction = "com.flb.action.qq_refresh";
    
    public static String loginFinishAction = "com.flb.action.login_finish";
    
    public static String wxGetCodeAction = "com.flb.action.wxgetcode";
    
    public static String pushReceiverAction = "com.flb.action.pushreceiver";
    
    public static String concernChangeAction = "com.flb.action.concerchange";
    
}
