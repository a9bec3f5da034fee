/*
 * Callback delivering an operation's result string together with an error message.
 */
package com.tencent.platform.vipgift.callback;

/**
 * 结果回调函数
 * 
 */
public interface ResultCallback {

    void onResult(String result, String errmsg);

}
