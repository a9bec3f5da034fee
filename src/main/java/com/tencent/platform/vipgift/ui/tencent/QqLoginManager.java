/*
 * Runs QQ quick login through the application's WtloginHelper and reports progress to a
 * LoginStateCallback. startQuickLogin launches the QQ login activity with request code 256;
 * handleActivityResult resolves the result and calls GetStWithPasswd. For an already saved
 * account, loginWithLocalTicket calls GetStWithoutPasswd instead. Both replies reach
 * QqLoginListener once registerLoginListener has installed it, and it calls completeQqLogin to
 * send the server login. handleLoginMessage then processes the returned UserInfo: it saves it,
 * sends any pending game attention, broadcasts loginFinishAction and requests a tag.
 */
package com.tencent.platform.vipgift.ui.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.request.AccountRequest;
import com.tencent.paltform.net.request.GiftActionRequest;
import com.tencent.paltform.net.util.TaskCallback;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.util;

/**
 * 负责与QQ快速登录相关的事件
 */
public class QqLoginManager {
    /**
     * Ticket type passed to both GetSt calls, with the same value 4096 that QqLoginListener uses
     * to read the local ticket.
     */
    private static int SIG_TICKET_TYPE = 4096;
    LoginStateCallback stateListener;
    private TaskCallback netCallback;
    WtloginHelper loginHelper;
    public Context context;
    /**
     * Built with this manager, so it is ready before registerLoginListener installs it on the
     * helper.
     */
    WtloginListener loginListener = new QqLoginListener(this);

    /**
     * 构造函数
     * 
     * @param context
     *            承载Activity
     * @param netCallback
     *            登录结果的回调
     * @param stateListener
     *            状态回调
     */
    public QqLoginManager(Context context, TaskCallback netCallback,
            LoginStateCallback stateListener) {
        this.context = context;
        // The helper comes from GApplication, so every QqLoginManager works on the same one.
        loginHelper = GApplication.getLoginHelper();
        this.netCallback = netCallback;
        this.stateListener = stateListener;
        /** 关闭控制台的打印 */
        util.LOG_LEVEL = 1;
        util.LOGCAT_OUT = false;
    }

    /**
     * 处理登录消息
     * 
     * @param msg
     *            QQ登录返回的消息
     */
    public void handleLoginMessage(Message msg) {
        // Anything other than a UserInfo, including null, is reported as a failed login.
        if (msg.obj != null && (msg.obj instanceof UserInfo)) {
            UserInfo userInfo = (UserInfo) msg.obj;
            // A UserInfo without data reports failure and skips saving, broadcasting and tracking.
            if (!userInfo.isHasData()) {
                stateListener.qqstate(true, true, "登录失败，请稍后再试", 0);
            } else {
                VipGiftUtils.saveQqLogin(context, userInfo);
                // attentionGameIds is cleared after one attention request, so a pending value is sent
                // only once.
                if (VipGiftUtils.isValidString(AppConfig.attentionGameIds)) {
                    // The attention request reads the inner id, skey and QQ id from SharedPrefs
                    // after saveQqLogin has run.
                    new GiftActionRequest(context, netCallback)
                            .requestAttention(
                                    SharedPrefs.getString(context,
                                            "logininnerid", "0"),
                                    SharedPrefs.getString(context,
                                            "loginqqskey", ""),
                                    SharedPrefs.getString(context,
                                            "loginqqid", ""),
                                    AppConfig.attentionGameIds,
                                    XGPushConfig.getToken(context));
                    AppConfig.attentionGameIds = "";
                }
                // The broadcast is sent through the application context, and stateListener is told
                // of success right after.
                context.getApplicationContext().sendBroadcast(
                        new Intent(BroadcastActions.loginFinishAction));
                stateListener.qqstate(true, false, null, 0);
                Map<String, String> map = new HashMap<String, String>();
                map.put("inneruin", userInfo.getInnerUin());
                map.put("qqUin", userInfo.getQQId());
                VipGiftUtils.trackEvent("login_user", true, map);
                // makeTag takes the inner uin from the response but the QQ id and skey from
                // SharedPrefs.
                new AccountRequest(context, netCallback).makeTag(
                        userInfo.getInnerUin(),
                        SharedPrefs.getString(context, "loginqqid", ""), "",
                        SharedPrefs.getString(context, "loginqqskey", ""), 0,
                        XGPushConfig.getToken(context));
            }
        } else {
            stateListener.qqstate(true, true, "登录失败，请稍后再试", 0);
        }
    }

    /**
     * 启动QQ快速登录
     */
    public void startQuickLogin() {
        // Setting the state to 3 makes a login that finishes from here pass flag 0 in
        // completeQqLogin, and it keeps LoginManager's refresh guard, which needs 0, closed.
        AppConfig.qqLoginState = 3;
        // A null intent means quick login is unavailable and is reported as QQ being missing or
        // too old.
        Intent intent = loginHelper.PrepareQloginIntent(
                AppConfig.wtloginAppId, AppConfig.versionCode, "1");
        boolean isSupport = intent != null;
        util.LOGI("是否支持快速登录？" + isSupport);
        if (!isSupport) {
            stateListener.qqstate(true, true, "登录失败，没有安装QQ或者QQ版本过低", 0);
        } else {
            try {
                ((Activity) context).startActivityForResult(intent, 256);
            } catch (Exception e) {
                stateListener.qqstate(true, true, "登录失败", 0);
            }
        }

    }

    /**
     * 以本地的票据数据进行登录
     */
    public void loginWithLocalTicket() {
        String accountId = SharedPrefs.getString(context, "loginqqid", "");
        // With no saved QQ id nothing happens and no state callback fires.
        if (VipGiftUtils.isValidString(accountId)) {
            WUserSigInfo sigInfo = new WUserSigInfo();
            loginHelper.GetStWithoutPasswd(accountId,
                    AppConfig.wtloginAppId, AppConfig.wtloginAppId, 1,
                    SIG_TICKET_TYPE, sigInfo);
        }
    }

    /**
     * 注册本地的登录回调
     */
    public void registerLoginListener() {
        loginHelper.SetListener(loginListener);
    }

    /**
     * 返回给QQ登录Activity的结果
     * 
     * @param requestCode
     *            请求码
     * @param resultCode
     *            返回码
     * @param intent
     *            返回的数据
     */
    public void handleActivityResult(int requestCode, int resultCode,
            Intent intent) {
        try {
            // Only request code 256, the one used by startQuickLogin, is handled; other results
            // are ignored.
            if (requestCode == 256) {
                // A null intent is treated as the user cancelling.
                if (intent == null) {
                    util.LOGI("用户异常返回");
                    stateListener.qqstate(true, true, "取消登录", 0);
                } else {
                    WUserSigInfo wuserInfo = loginHelper
                            .ResolveQloginIntent(intent);
                    if (wuserInfo == null) {
                        stateListener.qqstate(true, true, "登录失败", 0);
                    } else {
                        String account = wuserInfo.uin;
                        // The resolved uin, an empty password and the resolved WUserSigInfo are
                        // passed on, and the reply arrives in OnGetStWithPasswd.
                        loginHelper.GetStWithPasswd(account,
                                AppConfig.wtloginAppId, 1,
                                SIG_TICKET_TYPE, "", wuserInfo);
                    }
                }
            }
        } catch (Exception e) {
            util.printException(e);
        }
    }

    /**
     * 完成QQ登录
     * 
     * @param uin
     *            账号ID
     * @param userSig
     *            用户票据数据
     * @param sTk
     *            登录返回的sTk
     */
    void completeQqLogin(String uin, WUserSigInfo userSig, String sTk) {
        WloginSimpleInfo info = new WloginSimpleInfo();
        loginHelper.GetBasicUserInfo(uin, info);
        // The account id comes from the _uin that GetBasicUserInfo fills in, not from the uin
        // argument.
        String accountId = String.valueOf(info._uin);
        String preAccountId = SharedPrefs.getString(context, "loginqqid", "");
        // Logging into a QQ account other than the saved loginqqid calls clearLoginInfo first;
        // with no valid saved id nothing is cleared.
        if (VipGiftUtils.isValidString(preAccountId)
                && !accountId.equals(preAccountId)) {
            VipGiftUtils.clearLoginInfo(context);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("qqUin", accountId);
        VipGiftUtils.trackEvent("login_qq", true, map);

        // The flag is 1 only when qqLoginState is 1, which LoginManager sets before a ticket login
        // triggered by qqRefreshAction.
        new AccountRequest(context, netCallback)
                .login(SharedPrefs.getString(context, "logininnerid", "0"),
                        accountId, "0", sTk, 0,
                        AppConfig.qqLoginState == 1 ? 1 : 0,
                        XGPushConfig.getToken(context), 1);

    }

}
