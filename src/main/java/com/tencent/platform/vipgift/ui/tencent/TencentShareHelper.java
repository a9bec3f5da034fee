/*
 * Wraps one Tencent SDK instance, created from AppConfig.qqAppId, for QQ login and for sharing to
 * QQ and Qzone from the given Activity. Login results reach the IonResult through LoginUiListener,
 * and shares report through a ShareCallback. QQ shares start on the calling thread. Qzone shares
 * are built here and then run on a new thread by QzoneShareRunnable.
 */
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
	/**
	 * Read by LoginUiListener to deliver login results.
	 */
	IonResult ionResult;
	Tencent tencent;
	public r qqAuth;

	public Tencent getTencent()
	{
		return this.tencent;
	}

	public TencentShareHelper(Activity activity, IonResult ionResult)
	{
		this.activity = activity;
		this.ionResult = ionResult;
		tencent = Tencent.createInstance(String.valueOf(AppConfig.qqAppId),
				activity.getApplicationContext());
		qqAuth = r.a(String.valueOf(AppConfig.qqAppId),
				activity.getApplicationContext());
	}

	public void login()
	{
		requestLogin();
	}

	public void shareToQQ(String token, String expiresIn,
			String openId, String summary, String imageUrl,
			ShareCallback callback, String title,
			String targetUrl)
	{
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("imageUrl", imageUrl);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);
		params.putString("site", "福利宝");
		params.putString("appName", "福利宝");
		// ShareUiListener calls the callback without a null check, so callback must be non-null
		// here.
		tencent.shareToQQ(activity, params, new ShareUiListener(
				this, this, callback));
	}

	public void shareToQzone(String token, String expiresIn,
			String openId, String title, String summary,
			String imageUrl, String content,
			ShareCallback callback, String targetUrl)
	{
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		// title and summary must be non-null. A title over 36 characters keeps its first 35 and a
		// summary over 80 keeps its first 79; for example, a 50-character title is sent as 35.
		if (title.length() > 36)
			title = title.substring(0, 35);
		params.putString("title", title);
		if (summary.length() > 80)
			summary = summary.substring(0, 79);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		// The image goes as a one-element list and is left out entirely when imageUrl is not a
		// valid string.
		if (VipGiftUtils.isValidString(imageUrl))
		{
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(imageUrl);
			params.putStringArrayList("imageUrl", imageUrls);
		}
		new Thread(new QzoneShareRunnable(this, params,
				callback)).start();
	}

	private void requestLogin()
	{
		System.out.println("mTencent.Valid");
		LoginUiListener loginListener = new LoginUiListener(
				this, this);
		tencent
				.login(
						activity,
						"get_user_info,add_idol,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo,add_pic_t",
						loginListener);
	}
}
