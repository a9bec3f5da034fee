package com.tencent.platform.vipgift.ui.tencent;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.auth.r;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import os.android.moauth.IonResult;

public class TencentShareHelper
{
	public Activity activity;
	IonResult ionResult;
	Tencent tencent;
	public r qqAuth;

	public Tencent getTencent()
	{
		return this.tencent;
	}

	public TencentShareHelper(Activity paramActivity, IonResult paramIonResult)
	{
		activity = paramActivity;
		ionResult = paramIonResult;
		tencent = Tencent.createInstance(String.valueOf(AppConfig.qqAppId),
				paramActivity.getApplicationContext());
		qqAuth = r.a(String.valueOf(AppConfig.qqAppId),
				paramActivity.getApplicationContext());
	}

	public void login()
	{
		requestLogin();
	}

	public void shareToQQ(String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5,
			ShareCallback paramShareCallback, String paramString6,
			String paramString7)
	{
		Bundle localBundle = new Bundle();
		localBundle.putString("title", paramString6);
		localBundle.putString("imageUrl", paramString5);
		localBundle.putString("targetUrl", paramString7);
		localBundle.putString("summary", paramString4);
		localBundle.putString("site", "福利宝");
		localBundle.putString("appName", "福利宝");
		tencent.shareToQQ(activity, localBundle, new ShareUiListener(
				this, this, paramShareCallback));
	}

	public void shareToQzone(String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5,
			String paramString6, String paramString7,
			ShareCallback paramShareCallback, String paramString8)
	{
		Bundle localBundle = new Bundle();
		localBundle.putInt("req_type", 1);
		if (paramString4.length() > 36)
			paramString4 = paramString4.substring(0, 35);
		localBundle.putString("title", paramString4);
		if (paramString5.length() > 80)
			paramString5 = paramString5.substring(0, 79);
		localBundle.putString("summary", paramString5);
		localBundle.putString("targetUrl", paramString8);
		if (VipGiftUtils.isValidString(paramString6))
		{
			ArrayList<String> localArrayList = new ArrayList<String>();
			localArrayList.add(paramString6);
			localBundle.putStringArrayList("imageUrl", localArrayList);
		}
		new Thread(new QzoneShareRunnable(this, localBundle,
				paramShareCallback)).start();
	}

	private void requestLogin()
	{
		System.out.println("mTencent.Valid");
		LoginUiListener localLoginUiListener = new LoginUiListener(
				this, this);
		tencent
				.login(
						activity,
						"get_user_info,add_idol,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo,add_pic_t",
						localLoginUiListener);
	}
}
