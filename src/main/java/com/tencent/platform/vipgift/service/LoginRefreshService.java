/*
 * Keeps QQ and WeChat logins fresh in the background when bound clients, reaching it through
 * LoginBinder, call the refresh methods. The stored "logintype" picks the accounts, with 3 meaning
 * both. A single LoginManager, created lazily and released in onDestroy, performs each re-login
 * and reports to a LoginStateListener.
 */
package com.tencent.platform.vipgift.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.platform.vipgift.ui.tencent.LoginManager;
import com.tencent.platform.vipgift.ui.tencent.LoginStateCallback;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/**
 * 账户登陆信息刷新后台服务
 * 
 */
public class LoginRefreshService extends Service {

    LoginManager loginManager;
    LoginStateCallback loginListener = new LoginStateListener(this);

    @Override
    public IBinder onBind(Intent intent) {
        return new LoginBinder(this);
    }

    /**
     * qq刷新登陆保持
     */
    public void refreshQqLogin() {
        // Only types 1 and 3 include QQ; any other value, including the default 0 when nothing is
        // stored, skips the refresh. The age check allows 7,100,000 ms, about 118 minutes, after
        // "loginqqtokenstart"; a missing start time reads as 0, so the refresh runs.
        switch (SharedPrefs.getInt(this, "logintype", 0)) {
        case 1:
        case 3:
            // qq或者qq、wx都登录
            if (System.currentTimeMillis() > SharedPrefs.getLong(this, "loginqqtokenstart", 0L) + 7100000L) {
                if (loginManager == null) {
                    loginManager = new LoginManager(this, loginListener);
                }
                loginManager.onResume();
                loginManager.loginWithTicket();
            }
            break;
        }
    }

    /**
     * 微信刷新登陆保持
     */
    public void refreshWxLogin() {
        if (loginManager == null) {
            loginManager = new LoginManager(this, loginListener);
        }
        // Types 2 and 3 include WeChat. 2,592,000,000 ms is 30 days after "loginwxcodestart"; once
        // that is past, the WeChat part is dropped, so 3 becomes 1 and 2 becomes 0, and no login
        // is attempted.
        int loginType = SharedPrefs.getInt(this, "logintype", 0);
        switch (loginType) {
        case 2:
        case 3:
            // wx或者qq、wx都登录
            if (System.currentTimeMillis() > SharedPrefs.getLong(this, "loginwxcodestart", 0L) + 2592000000L) {
                // 刷新token超期了
                SharedPrefs.putInt(this, "logintype", loginType == 3 ? 1 : 0);
                break;
            }
            // Without a stored openid, a WeChat login starts at once; with one, it starts only
            // after 7,100,000 ms since "loginwxstart".
            if (VipGiftUtils.isValidString(SharedPrefs.getString(this, "loginwxopenid", ""))) {
                if (System.currentTimeMillis() > SharedPrefs.getLong(this, "loginwxstart", 0L) + 7100000L) {
                    loginManager.startWeixinLogin();
                }
            } else {
                loginManager.startWeixinLogin();
            }
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginManager != null) {
            loginManager.onDestroy();
        }
    }
}
