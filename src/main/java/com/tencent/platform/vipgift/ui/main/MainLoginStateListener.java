package com.tencent.platform.vipgift.ui.main;

import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.ui.tencent.LoginStateCallback;

/**
 * Login state change listener for MainActivity
 * Resets login state tracking when WeChat or QQ state changes
 */
class MainLoginStateListener implements LoginStateCallback {

    final MainActivity activity;

    MainLoginStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void wxstate(boolean loggedIn, boolean isRefresh, String extraInfo, int errorCode) {
        // This only resets AppConfig.wxLoginState; the login flags and codes are ignored.
        AppConfig.wxLoginState = 0;
    }

    @Override
    public void qqstate(boolean loggedIn, boolean isRefresh, String extraInfo, int errorCode) {
        // This only resets AppConfig.qqLoginState, whatever the QQ result was.
        AppConfig.qqLoginState = 0;
    }
}
