/*
 * Routes login results, posted as Messages, back into LoginManager on this handler's thread. what
 * 1 with arg1 101 carries a login result that the bundle's platform value sends either to the QQ
 * login manager or down the WeChat path. On that path the user is saved, the state listener is
 * told, completion is broadcast and a tag request is made. arg1 105 stores a WeChat auth token and
 * continues through owner.onLoginSuccess, and what 2 reports a failure as a toast.
 */
package com.tencent.platform.vipgift.ui.tencent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.paltform.net.model.AuthToken;
import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.request.AccountRequest;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.HashMap;
import java.util.Map;

class LoginHandler extends Handler
{
	final LoginManager owner;

	LoginHandler(LoginManager manager)
	{
		owner = manager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Bundle bundle = msg.getData();
		switch (msg.what)
		{
		case 1:
			// The loading indicator is hidden before the bundle is checked, so it is hidden even
			// when the bundle is null.
			if (msg.arg1 == 101) // 登录返回
			{
				owner.hideLoading();
				if (bundle != null)
				{
					int platform = bundle.getInt("OtherStr3");
					if (platform == 0) // 交由QQ登录处理
					{
						owner.qqLoginManager.handleLoginMessage(msg);
					} else if (platform == 1) // 获取用户信息后登录
					{
						if ((msg.obj != null) && ((msg.obj instanceof UserInfo)))
						{
							UserInfo userInfo = (UserInfo) msg.obj;
							// A UserInfo without data counts as a failed login, and nothing is
							// saved, broadcast or tracked.
							if (!userInfo.isHasData())
							{
								owner.stateListener.wxstate(true, true,
										"登录失败，请稍后再试", 0);
								return;
							}
							// The user is saved and the listener told before the broadcast goes
							// out. The tag request then reads the WeChat openid and token already
							// stored in SharedPrefs, plus the push token.
							VipGiftUtils.saveWxLogin(owner.context, userInfo);
							owner.stateListener.wxstate(true, false, null, 0);

							// 发送登录成功广播
							owner.context.getApplicationContext().sendBroadcast(
									new Intent(BroadcastActions.loginFinishAction));
							Map<String, String> map = new HashMap<String, String>();
							map.put("inneruin", userInfo.getInnerUin());
							map.put("weixinOpenid", userInfo.getWXID());
							VipGiftUtils.trackEvent("login_user", true, map);

							new AccountRequest(owner.context, owner).makeTag(
									userInfo.getInnerUin(), "", 
									SharedPrefs.getString(owner.context, "loginwxopenid", ""),
									SharedPrefs.getString(owner.context, "loginwxtoken", ""),
									1,
									XGPushConfig.getToken(owner.context));
						} else
						{
							owner.stateListener.wxstate(true, true,
									"登录失败，请稍后再试", 0);
						}
					}
				}
			} else if (msg.arg1 == 105) // 微信授权返回
			{
				// Only an AuthToken object is acted on, and any other obj is ignored; the token is
				// saved before onLoginSuccess receives its openid and access token.
				if (msg.obj != null && (msg.obj instanceof AuthToken)) {
					AuthToken token = (AuthToken)(msg.obj);
					VipGiftUtils.saveWxToken(owner.context, token.getOpenid(), token.getAccessToken(), token.getRefreshToken());
					owner.onLoginSuccess(token.getOpenid(), token.getAccessToken());
				}
			}
			break;

		case 2:
			owner.hideLoading();
			// obj must be the message text as a String.
			VipGiftUtils.showToast(owner.context, (String) msg.obj);
			// 清除登陆信息
			if (msg.arg1 == 101)
			{
				// Only a failed login result (arg1 101) wipes stored login info and cookies; other
				// failures just show the toast.
				VipGiftUtils.clearLoginInfo(owner.context);
				VipGiftUtils.clearCookies(owner.context);
			}
			break;
		}
	}
}
