/*
 * Binder returned by LoginRefreshService.onBind, so a bound client can call getService and reach
 * the running service.
 */
package com.tencent.platform.vipgift.service;

import android.os.Binder;

public class LoginBinder extends Binder {

    final LoginRefreshService service;

    public LoginBinder(LoginRefreshService service) {
        this.service = service;
    }

    public LoginRefreshService getService() {
        return service;
    }

}
