/*
 * Hosts the WeChat SDK callbacks for the login and share tasks. onCreate and onNewIntent hand the
 * incoming intent to the API, which calls onReq or onResp. onResp maps the error code to a result
 * text and an rt value, then broadcasts the login code, broadcasts a share result, or shows a
 * toast and finishes. onResume queues a delayed -300 check that WXResultHandler uses to report a
 * request left without a response. The tasks use api, resultHandler, webpageUrl, bmpToByteArray
 * and appendTimestamp from this activity.
 */
package com.tencent.platform.vipgift.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.ui.base.BaseActivity;
import com.tencent.platform.vipgift.util.LoadingDialog;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.io.ByteArrayOutputStream;

/**
 * Receives WeChat SDK callbacks for both login and sharing. AppConfig.isWxShare picks the mode:
 * ShareTask sets it true, LoginTask false. AppConfig.wxRespState records whether a share
 * response is still outstanding.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler
{
    /**
     * The rt value sent for every non-success response. Success uses -2.
     */
    public static final int SHARE_FAIL = -333;
    /**
     * Edge length in pixels of the square share thumbnail.
     */
    public static final int THUMB_SIZE = 120;
    public static final int TIMELINE_SUPPORTED_VERSION = 553779201;
    /**
     * Created in onCreate. LoginTask and ShareTask post message 300 to it from background threads,
     * and it handles them on the thread that created it.
     */
    Handler resultHandler;
    public String webpageUrl;
    public IWXAPI api;
    private boolean firstResume = true;

    @Override
    public void onReq(final BaseReq req) {
        // Requests of types 3 and 4 relaunch this app's launch activity in a new task and close
        // this one. Other request types are ignored.
        switch (req.getType()) {
            case 3:
            case 4: {
                final PackageManager packageManager = this.getPackageManager();
                Intent intent = new Intent();
                try {
                    intent = packageManager.getLaunchIntentForPackage("com.tencent.platform.vipgift");
                }
                catch (Exception e) {}
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                this.finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        this.api.registerApp("YOUR_WECHAT_APP_ID");
        // This dispatches the launching intent to onReq or onResp. initHandler runs before
        // onResume, which posts to resultHandler.
        this.api.handleIntent(this.getIntent(), this);
        this.initHandler();
    }

    /**
     * Finishes first, then broadcasts weixinFinishAction with tag (success), rt, the result text,
     * and isshared read from AppConfig.isWxShare at send time.
     */
    final void sendResultBroadcast(final boolean isSuccess, final int rt, final String resultText) {
        this.finish();
        final Intent intent = new Intent(BroadcastActions.weixinFinishAction);
        intent.putExtra("tag", isSuccess);
        intent.putExtra("rt", rt);
        intent.putExtra("result", resultText);
        intent.putExtra("isshared", AppConfig.isWxShare);
        this.sendBroadcast(intent);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        this.resultHandler = new WXResultHandler(this);
    }

    @Override
    public void onResp(final BaseResp resp) {
        // Any response clears the outstanding flag, so the delayed -300 check in WXResultHandler
        // does nothing afterwards.
        AppConfig.wxRespState = 1;
        String resultText = null;
        int rt = 0;
        boolean isSuccess = false;
        // Code 0 is success with rt -2. -4, -2 and any other code give SHARE_FAIL, with the text
        // chosen by isWxShare.
        switch (resp.errCode) {
            case 0: {
                resultText = AppConfig.isWxShare ? "\u5206\u4eab\u6210\u529f" : "\u767b\u5f55\u6210\u529f";
                isSuccess = true;
                rt = -2;
                break;
            }
            case -4: {
                resultText = AppConfig.isWxShare ? "\u5206\u4eab\u88ab\u62d2\u7edd" : "\u767b\u5f55\u88ab\u62d2\u7edd";
                rt = SHARE_FAIL;
                break;
            }
            case -2: {
                resultText = AppConfig.isWxShare ? "\u53d6\u6d88\u5206\u4eab" : "\u53d6\u6d88\u767b\u5f55";
                rt = SHARE_FAIL;
                break;
            }
            default: {
                resultText = AppConfig.isWxShare ? "\u5206\u4eab\u8fd4\u56de" : "\u767b\u5f55\u8fd4\u56de";
                rt = SHARE_FAIL;
                break;
            }
        }
        // rt -2 means success. A successful login with a SendAuth.Resp sends the code only to this
        // package and stores the time under loginwxcodestart. A success that is not a
        // SendAuth.Resp resets login state like a failure.
        if (rt == -2) {
            if (AppConfig.isWxShare) {
                VipGiftUtils.showToast(this, resultText);
                this.sendResultBroadcast(isSuccess, rt, resultText);
            }
            else if (resp instanceof SendAuth.Resp) {
                final String code = ((SendAuth.Resp)resp).code;
                final Intent intent = new Intent(BroadcastActions.wxGetCodeAction);
                intent.putExtra("code", code);
                intent.setPackage(this.getPackageName());
                SharedPrefs.putLong(this, "loginwxcodestart", System.currentTimeMillis());
                this.sendBroadcast(intent);
                this.finish();
            }
            else {
                AppConfig.wxLoginState = 0;
                LoadingDialog.dismiss();
                VipGiftUtils.showToast(this, "\u767b\u5f55\u8fd4\u56de");
                this.finish();
            }
        }
        else if (AppConfig.isWxShare) {
            VipGiftUtils.showToast(this, resultText);
            this.sendResultBroadcast(isSuccess, rt, resultText);
        }
        else {
            AppConfig.wxLoginState = 0;
            LoadingDialog.dismiss();
            VipGiftUtils.showToast(this, resultText);
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate; later ones mean the user returned to this activity.
        // The 200 ms delay lets a pending onResp set wxRespState to 1 first. Otherwise the
        // handler treats a share as cancelled.
        if (this.firstResume) {
            this.firstResume = false;
        }
        else {
            this.resultHandler.sendEmptyMessageDelayed(-300, 200L);
        }
    }

    /**
     * Compresses as PNG when thumbUrl ends with png, otherwise as JPEG, both at quality 100, so
     * thumbUrl must be non-null. With needRecycle true the caller's bitmap is unusable afterwards.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle, final String thumbUrl) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();

        if (thumbUrl.endsWith("png"))
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        else
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

        if (needRecycle) {
            bmp.recycle();
        }

        // ByteArrayOutputStream.close has no effect, so the bytes are complete before it.
        final byte[] result = output.toByteArray();
        try {
            output.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for the reused instance. Handing the intent to the API
        // lets a response delivered to a running activity still reach onResp.
        this.setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    String appendTimestamp(final String stuff) {
        // A null argument gives only the milliseconds. Otherwise the text is followed by them, so
        // "webpage" at 1234 gives "webpage1234".
        return (stuff == null) ? String.valueOf(System.currentTimeMillis()) : (String.valueOf(stuff) + System.currentTimeMillis());
    }
}
