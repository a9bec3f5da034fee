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

	LoginHandler(LoginManager paramLoginManager)
	{
		owner = paramLoginManager;
	}

	@Override
	public void handleMessage(Message paramMessage)
	{
		Bundle localBundle = paramMessage.getData();
		switch (paramMessage.what)
		{
		case 1:
			if (paramMessage.arg1 == 101) // 登录返回
			{
				owner.hideLoading();
				if (localBundle != null)
				{
					int i = localBundle.getInt("OtherStr3");
					if (i == 0) // 交由QQ登录处理
					{
						owner.qqLoginManager.handleLoginMessage(paramMessage);
					} else if (i == 1) // 获取用户信息后登录
					{
						if ((paramMessage.obj != null) && ((paramMessage.obj instanceof UserInfo)))
						{
							UserInfo localUserInfo = (UserInfo) paramMessage.obj;
							if (!localUserInfo.isHasData())
							{
								owner.stateListener.wxstate(true, true,
										"登录失败，请稍后再试", 0);
								return;
							}
							VipGiftUtils.saveWxLogin(owner.context, localUserInfo);
							owner.stateListener.wxstate(true, false, null, 0);

							// 发送登录成功广播
							owner.context.getApplicationContext().sendBroadcast(
									new Intent(BroadcastActions.loginFinishAction));
							Map<String, String> map = new HashMap<String, String>();
							map.put("inneruin", localUserInfo.getInnerUin());
							map.put("weixinOpenid", localUserInfo.getWXID());
							VipGiftUtils.trackEvent("login_user", true, map);

							new AccountRequest(owner.context, owner).makeTag(
									localUserInfo.getInnerUin(), "", 
									SharedPrefs.getString2(owner.context, "loginwxopenid", ""),
									SharedPrefs.getString2(owner.context, "loginwxtoken", ""),
									1,
									XGPushConfig.getToken(owner.context));
						} else
						{
							owner.stateListener.wxstate(true, true,
									"登录失败，请稍后再试", 0);
						}
					}
				}
			} else if (paramMessage.arg1 == 105) // 微信授权返回
			{
				if (paramMessage.obj != null && (paramMessage.obj instanceof AuthToken)) {
					AuthToken token = (AuthToken)(paramMessage.obj);
					VipGiftUtils.saveWxToken(owner.context, token.getOpenid(), token.getAccessToken(), token.getRefreshToken());
					owner.onLoginSuccess(token.getOpenid(), token.getAccessToken());
				}
			}
			break;

		case 2:
			owner.hideLoading();
			VipGiftUtils.showToast(owner.context, (String) paramMessage.obj);
			// 清除登陆信息
			if (paramMessage.arg1 == 101)
			{
				VipGiftUtils.clearLoginInfo(owner.context);
				VipGiftUtils.clearCookies(owner.context);
			}
			break;
		}
	}
}
