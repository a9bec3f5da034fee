package com.tencent.platform.vipgift.ui.tencent;

/**
 * Every call in QqLoginManager and QqLoginListener passes mode true and tag 0. On success the
 * message is null.
 */
public interface LoginStateCallback {
    /**
     * 来自微信的异步登录回调
     * 
     * @param isError
     *            是否登录失败
     * @param message
     *            登录失败或其他情况下的提示信息
     */
    void wxstate(boolean mode, boolean isError, String message, int tag);

    /**
     * 来自QQ的异步登录回调
     * 
     * @param isError
     *            是否登录失败
     * @param message
     *            登录失败或其他情况下的提示信息
     */
    void qqstate(boolean mode, boolean isError, String message, int tag);
}
