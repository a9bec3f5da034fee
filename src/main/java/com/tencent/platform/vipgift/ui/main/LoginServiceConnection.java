/*
 * Acts on the login refresh service once it is bound: onServiceConnected gets the
 * LoginRefreshService from the LoginBinder and calls refreshQqLogin and then refreshWxLogin. A
 * disconnect does nothing.
 */
package com.tencent.platform.vipgift.ui.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.platform.vipgift.service.LoginBinder;
import com.tencent.platform.vipgift.service.LoginRefreshService;

/*
 * 绑定登录刷新服务后刷新登录状态
 */
class LoginServiceConnection implements ServiceConnection {
    final SplashActivity activity;
    LoginServiceConnection(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects the bound service to hand back a LoginBinder; any other binder throws
        // ClassCastException.
        LoginRefreshService refreshService = ((LoginBinder) service).getService();
        refreshService.refreshQqLogin();
        refreshService.refreshWxLogin();
    }
}
