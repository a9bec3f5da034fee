/*
 * Runs one share of the title, content, image and link passed in its intent, chosen by share_type
 * 1 to 4, then closes itself. Types 1 and 2 go through ShareTask. A weixinFinishAction broadcast
 * then closes the activity and sets result 1317 if the share succeeded. Types 3 and 4 read a saved
 * token, open id and expiry from SharedPrefs and share through TencentShareHelper. Without a saved
 * open id they first run a QQ login, whose callbackActivity saves the new credentials and resumes
 * the share. ActivityShareCallback posts share results to messageHandler, and ShareHandler acts on
 * them.
 */
package com.tencent.platform.vipgift.ui.tencent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.ui.base.BaseReceiver;
import com.tencent.platform.vipgift.ui.base.BroadcastCallback;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.wxapi.ShareTask;
import com.tencent.platform.vipgift.wxapi.WXEntryActivity;

import os.android.moauth.IonResult;
import os.android.moauth.PartnerInfo;

public class CommShareActivity extends WXEntryActivity implements
        BroadcastCallback, IonResult {
    private TencentShareHelper shareSdk = null;
    /**
     * Created in onCreate before any share starts, so it is set when ActivityShareCallback posts
     * to it.
     */
    Handler messageHandler;
    /**
     * Read from the share_type extra and -1 when absent; ShareHandler and callbackActivity branch
     * on the values 3 and 4.
     */
    int shareType = 0;
    private String token;
    private String openId;
    private String expiresIn;
    private BaseReceiver receiver;

    private String shareContent;
    private String shareImage;
    private String shareLink;
    private String shareTitle;
    /**
     * Allows one automatic re-login after a QQ or Qzone share fails with 分享失败; ShareHandler clears
     * it when that retry starts.
     */
    boolean authRetried = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareType = getIntent().getIntExtra("share_type", -1);
        shareContent = this.getIntent().getStringExtra("share_content");
        shareImage = this.getIntent().getStringExtra("share_image");
        shareLink = this.getIntent().getStringExtra("share_link");
        shareTitle = this.getIntent().getStringExtra("share_title");
        receiver = new BaseReceiver(this, this);
        // Only weixinFinishAction is registered, so onReceive sees just the end of a WeChat share;
        // onDestroy unregisters the receiver.
        receiver.registerActions(new String[] { BroadcastActions.weixinFinishAction });
        initMessageHandler();
        // Any type outside 1..4, including the default -1 for a missing extra, closes the activity
        // without sharing.
        if (shareType > 0 && shareType <= 4) {
            shareSdk = new TencentShareHelper(this, this);
            switch (shareType) {
            case 1:
                // Tags the link with the chosen target by appending a query parameter; each branch
                // follows the same pattern.
                shareLink = shareLink + "&shareTo=weixin";
                // isWxShare is set only for the two WeChat types.
                AppConfig.isWxShare = true;
                shareToWeixin();
                break;
            case 2:
                shareLink = shareLink + "&shareTo=pengyouquan";
                AppConfig.isWxShare = true;
                shareToMoments();
                break;
            case 3:
                shareLink = shareLink + "&shareTo=qq";
                shareToQq();
                break;
            case 4:
                shareLink = shareLink + "&shareTo=qzone";
                shareToQzone();
                break;
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Replaces shareSdk with a fresh helper before login, so onActivityResult forwards the login
     * result to the helper that started it.
     */
    final void startQqLogin() {
        shareSdk = new TencentShareHelper(this, this);
        shareSdk.login();
    }

    @SuppressLint("HandlerLeak")
    private void initMessageHandler() {
        messageHandler = new ShareHandler(this);
    }

    final void closeActivity() {
        finish();
    }

    private void shareToQzone() {
        // Expiry is stored as an absolute time in milliseconds, so subtracting now and dividing by
        // 1000 gives the seconds left. For example, a value stored 1,000,000 ms ahead yields 1000,
        // and a missing value gives a negative count.
        token = SharedPrefs.getString(this, "sharetoken", "");
        expiresIn = String.valueOf((SharedPrefs.getLong(this,
                "shareexpires_in", 0) - System.currentTimeMillis()) / 1000);
        openId = SharedPrefs.getString(this, "shareopenid", "");
        // Only the open id decides whether to reuse saved credentials; the token and remaining
        // time are passed on as read.
        if (VipGiftUtils.isValidString(openId)) {
            shareQzoneWithToken();
        } else {
            startQqLogin();
        }
    }

    private void shareQzoneWithToken() {
        shareSdk.shareToQzone(token, expiresIn, openId, shareTitle,
                shareContent, shareImage, shareContent,
                createShareCallback(), shareLink);
    }

    private void shareToQq() {
        token = SharedPrefs.getString(this, "sharetoken", "");
        expiresIn = String.valueOf((SharedPrefs.getLong(this,
                "shareexpires_in", 0) - System.currentTimeMillis()) / 1000);
        openId = SharedPrefs.getString(this, "shareopenid", "");
        if (VipGiftUtils.isValidString(openId)) {
            shareQqWithToken();
        } else {
            startQqLogin();
        }
    }

    private void shareQqWithToken() {
        shareSdk.shareToQQ(token, expiresIn, openId, shareContent, shareImage,
                createShareCallback(), shareTitle, shareLink);
    }

    private ShareCallback createShareCallback() {
        return new ActivityShareCallback(this);
    }

    private void shareToMoments() {
        // ShareTask receives true here and false in shareToWeixin; that flag is the only
        // difference between the two WeChat paths.
        new ShareTask(this, shareTitle, shareLink, shareContent, shareImage)
                .execute(true);
    }

    private void shareToWeixin() {
        new ShareTask(this, shareTitle, shareLink, shareContent, shareImage)
                .execute(false);
    }

    @Override
    public void callbackActivity(Object response, Object spare,
            int requestCode) {

        // Only request code 25 is acted on, and its non-null response is cast to PartnerInfo.
        switch (requestCode) {
        case 25:
            if (response == null) {
                showToast("数据出错");
            } else {
                PartnerInfo pInfo = (PartnerInfo) response;
                token = pInfo.getToken();
                openId = pInfo.getOpenid();
                expiresIn = pInfo.getExpires_in();
                SharedPrefs.putString(this, "sharetoken", token);
                SharedPrefs.putString(this, "shareopenid", openId);
                // Expiry is saved as now plus expires_in seconds in milliseconds, so 7200 becomes
                // now + 7,200,000. A non-numeric expires_in throws NumberFormatException here,
                // after the token and open id have been saved.
                SharedPrefs.putLong(this, "shareexpires_in",
                        System.currentTimeMillis() + Long.parseLong(expiresIn)
                                * 1000);
                // Resumes the QQ or Qzone share with the fresh credentials; for other types
                // nothing further happens.
                if (shareType == 4) {
                    shareQzoneWithToken();
                } else if (shareType == 3) {
                    shareQqWithToken();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while shareSdk or its Tencent object is null are dropped.
        if (shareSdk != null && shareSdk.getTencent() != null) {
            shareSdk.getTencent().onActivityResult(requestCode, resultCode,
                    data);
        }
    }

    final void showToast(String text) {
        VipGiftUtils.showToast(this, text);
    }

    @Override
    public void onReceive(Intent intent) {
        // A weixinFinishAction always closes the activity; result 1317 is set only when both tag
        // and isshared are true.
        if (intent.getAction().equals(BroadcastActions.weixinFinishAction)) {
            boolean tag = intent.getBooleanExtra("tag", false);
            if (tag) {
                boolean isShared = intent.getBooleanExtra("isshared", false);
                if (isShared) {
                    setResult(1317);
                }
            }
            closeActivity();
        }
    }
}
