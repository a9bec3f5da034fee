/*
 * Handles messages posted to WXEntryActivity on its handler thread. Message 300, sent by the tasks
 * when WeChat can't be used, shows its text, clears both AppConfig states and finishes. Message
 * -300, queued by onResume, reports a cancel when no response has arrived. Other ids are ignored.
 */
package com.tencent.platform.vipgift.wxapi;

import android.os.Handler;
import android.os.Message;

import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.util.LoadingDialog;
import com.tencent.platform.vipgift.util.VipGiftUtils;

class WXResultHandler extends Handler {

    final WXEntryActivity activity;

    WXResultHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default: {

            } break;
            case 300: {
                // Setting wxRespState to 1 keeps a later -300 check on resume from reporting a
                // second cancel.
                AppConfig.wxRespState = 1;
                AppConfig.wxLoginState = 0;
                VipGiftUtils.showToast(this.activity, String.valueOf(msg.obj));
                this.activity.finish();
            } break;
            case -300: {
                // ShareTask sets wxRespState to 0 and onResp sets it back to 1, so this branch
                // runs when a share got no response.
                if (AppConfig.wxRespState == 0) {
                    // It is reset before reporting, so one outstanding request yields at most one
                    // cancel.
                    AppConfig.wxRespState = 1;
                    if (AppConfig.isWxShare) {
                        // Share mode reports a cancel broadcast with SHARE_FAIL. Login mode resets
                        // state, dismisses the dialog and closes.
                        VipGiftUtils.showToast(this.activity, "\u53d6\u6d88\u5206\u4eab");
                        this.activity.sendResultBroadcast(false, WXEntryActivity.SHARE_FAIL, "\u53d6\u6d88\u5206\u4eab");
                    }
                    else {
                        AppConfig.wxLoginState = 0;
                        LoadingDialog.dismiss();
                        VipGiftUtils.showToast(this.activity, "\u53d6\u6d88\u767b\u5f55");
                        this.activity.finish();
                    }
                }
            } break;
        }
    }
}
