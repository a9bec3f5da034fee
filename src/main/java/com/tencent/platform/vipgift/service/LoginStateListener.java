/*
 * Login-state sink given to LoginRefreshService's LoginManager; both callbacks have empty bodies,
 * so QQ and WeChat refresh results reported here change nothing.
 */
package com.tencent.platform.vipgift.service;

import com.tencent.platform.vipgift.ui.tencent.LoginStateCallback;

class LoginStateListener implements LoginStateCallback {
    final LoginRefreshService service;

    LoginStateListener(LoginRefreshService service) {
        this.service = service;
    }

    @Override
    public void qqstate(boolean mode, boolean isError, String message, int tag) {

    }

    @Override
    public void wxstate(boolean mode, boolean isError, String message, int tag) {

    }
}
