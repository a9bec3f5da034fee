package com.tencent.platform.vipgift.service;

import com.tencent.platform.vipgift.ui.tencent.LoginStateCallback;

/**
 * Login state callbacks are ignored; the service only triggers refreshes and does not react to
 * their results.
 */
class LoginStateListener implements LoginStateCallback {
    final LoginRefreshService service;

    LoginStateListener(LoginRefreshService service) {
        this.service = service;
    }

    @Override
    public void qqstate(boolean arg0, boolean arg1, String arg2, int arg3) {

    }

    @Override
    public void wxstate(boolean arg0, boolean arg1, String arg2, int arg3) {

    }
}
