/*
 * Coordinates QQ and WeChat login for a host context. QQ steps go to a lazily created
 * QqLoginManager. WeChat login exchanges a code for a token through WechatTokenRequest, and
 * onLoginSuccess then sends the server login through AccountRequest. Broadcasts for a QQ refresh,
 * a WeChat refresh and a WeChat code drive these flows, guarded by AppConfig login-state flags.
 * Network results come back through despatch and handerror, which post them to LoginHandler. The
 * owner calls onResume to register the QQ listener and onDestroy to release the receiver.
 */
package com.tencent.platform.vipgift.ui.tencent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.request.AccountRequest;
import com.tencent.paltform.net.request.WechatTokenRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.ui.base.BaseReceiver;
import com.tencent.platform.vipgift.ui.base.BroadcastCallback;
import com.tencent.platform.vipgift.util.LoadingDialog;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信、手Q登录相关事件的管理管理类
 */
@SuppressLint("HandlerLeak")
public class LoginManager implements TaskCallback, BroadcastCallback {
    Context context;
    LoginStateCallback stateListener;
    /**
     * Non-null only between construction and onDestroy, which checks it so the receiver is
     * unregistered at most once.
     */
    private BaseReceiver receiver;

    public void setWxAuthInProgress(boolean wxAuthInProgress) {
        this.wxAuthInProgress = wxAuthInProgress;
    }

    /**
     * While true, wxGetCodeAction broadcasts are ignored; only setWxAuthInProgress changes it.
     */
    private boolean wxAuthInProgress;
    private Handler handler;

    /**
     * Created lazily by whichever of login, loginWithTicket, onResume or onActivityResult runs
     * first, so none of them needs a prior call.
     */
    QqLoginManager qqLoginManager;

    /**
     * 构造方法
     * 
     * @param context
     *            承载该类的Activity
     * @param stateListener
     *            状态监听回调
     */
    public LoginManager(Context context, LoginStateCallback stateListener) {
        this.stateListener = stateListener;
        this.context = context;
        // Registered here and released only through onDestroy, which the owner must call
        // before the context goes away.
        receiver = new BaseReceiver(context, this);
        receiver.registerActions(new String[] {
                BroadcastActions.weixinRefreshAction,
                BroadcastActions.wxGetCodeAction,
                BroadcastActions.qqRefreshAction });
        handler = new LoginHandler(this);
    }

    /** 启动手Q的登录流程 */
    public void login() {
        // Shows the loading dialog before QQ quick login starts; hideLoading is the matching
        // dismiss.
        showLoadingToast();
        if (qqLoginManager == null) {
            qqLoginManager = new QqLoginManager(context, this, stateListener);
        }
        qqLoginManager.startQuickLogin();
    }

    /** 使用本地的票据数据启动登录 */
    public void loginWithTicket() {
        if (qqLoginManager == null) {
            qqLoginManager = new QqLoginManager(context, this, stateListener);
        }
        qqLoginManager.loginWithLocalTicket();
    }

    /** 启动微信登录 */
    public void startWeixinLogin() {
        // Passes a null code, so the request relies on the saved loginwxrefreshtoken.
        requestWeixinToken(null);
    }

    /** 注册手Q登录的回调 */
    public void onResume() {
        if (qqLoginManager == null) {
            qqLoginManager = new QqLoginManager(context, this, stateListener);
        }
        qqLoginManager.registerLoginListener();
    }

    /**
     * 将返回的数据交给手Q登录进行处理
     * 
     * @param requestCode
     *            请求码
     * @param resultCode
     *            返回码
     * @param intent
     *            返回的数据
     */
    public void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        if (qqLoginManager == null) {
            qqLoginManager = new QqLoginManager(context, this, stateListener);
        }
        qqLoginManager.handleActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 释放广播所持有的BroadcastReceiver
     */
    public void onDestroy() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 显示载入中提示
     */
    private void showLoadingToast() {
        LoadingDialog.show(context, "正在加载中请稍候...", 0);
    }

    /**
     * 隐藏登录提示框
     */
    final void hideLoading() {
        LoadingDialog.dismiss();
    }

    /**
     * 使用微信的Code请求微信的登录Token
     * 
     * @param code
     *            微信返回的Code
     */
    private void requestWeixinToken(String code) {
        // The saved refresh token, or an empty string when none is saved, goes with every request,
        // whether the code comes from wxGetCodeAction or is null.
        new WechatTokenRequest(context, this).requestAccessToken(code,
                "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET",
                SharedPrefs.getString(context, "loginwxrefreshtoken", ""));
    }

    /**
     * 微信登录成功，添加数据统计，请求服务端的登录接口
     */
    final void onLoginSuccess(String openId, String accessToken) {
        // An open id different from the saved loginwxid triggers clearLoginInfo first; with no
        // valid saved id, as on a first login, nothing is cleared.
        String accountId = SharedPrefs.getString(context, "loginwxid", "");
        if (VipGiftUtils.isValidString(accountId) && !openId.equals(accountId)) {
            VipGiftUtils.clearLoginInfo(context);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("weixinOpenid", openId);
        VipGiftUtils.trackEvent("login_wx", true, map);
        // The previous inner id defaults to 0 when none is saved; the flag argument is 1 only
        // while wxLoginState is 1, as set by a WeChat refresh broadcast.
        String preId = SharedPrefs.getString(context, "logininnerid", "0");
        new AccountRequest(context, this)
                .login(preId, "", openId, accessToken, 1,
                        AppConfig.wxLoginState == 1 ? 1 : 0,
                        XGPushConfig.getToken(context), 1);
    }

    @Override
    public void onReceive(Intent intent) {
        if (intent.getAction().equals(BroadcastActions.qqRefreshAction)) {
            // Stepping from 0 to 1 lets only the first qqRefreshAction start a ticket login until
            // qqLoginState returns to 0.
            if (AppConfig.qqLoginState == 0) {
                AppConfig.qqLoginState = 1;
                loginWithTicket();
            }
        } else if (intent.getAction().equals(BroadcastActions.weixinRefreshAction)) {
            // The same guard for WeChat, using wxLoginState.
            if (AppConfig.wxLoginState == 0) {
                AppConfig.wxLoginState = 1;
                startWeixinLogin();
            }
        } else if (intent.getAction().equals(BroadcastActions.wxGetCodeAction)) {
            // The code extra may be null, in which case this behaves like startWeixinLogin.
            if (!wxAuthInProgress) {
                String code = intent.getStringExtra("code");
                requestWeixinToken(code);
            }
        }
    }

    @Override
    public void despatch(Object object, Object spare1, Object spare2,
            int requestCode, int flag, int sucRes) {
        // Packs a success result: obj holds the response, arg1 the request code and arg2 the flag,
        // with the two spares and sucRes in the bundle; what=1 marks success.
        if (handler != null) {
            Message msg = new Message();
            msg.obj = object;
            msg.arg1 = requestCode;
            msg.arg2 = flag;
            Bundle bundle = new Bundle();
            // The spares are cast to Serializable, so a spare that is not serializable throws
            // ClassCastException here.
            bundle.putSerializable("OtherStr1", (Serializable) spare1);
            bundle.putSerializable("OtherStr2", (Serializable) spare2);
            bundle.putInt("OtherStr3", sucRes);
            msg.setData(bundle);
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void handerror(Object object, int requestCode, int errorCause,
            String in, String out) {
        if (handler != null) {
            Message msg = new Message();
            msg.obj = object;
            msg.arg1 = requestCode;
            msg.arg2 = errorCause;
            // what=2 marks an error, with the cause in arg2; the in and out texts are not sent to
            // the handler and only go into an error_<requestCode> tracking event.
            msg.what = 2;
            handler.sendMessage(msg);
            Map<String, String> map = new HashMap<String, String>();
            map.put("in", in);
            map.put("out", out);
            VipGiftUtils.trackEvent("error_" + requestCode, false, map);
        }
    }

}
