/*
 * Starts a WeChat login from a background thread. If WeChat is not installed, it posts message 300
 * with a notice text to the activity's result handler, which shows the text and finishes.
 * Otherwise it sends a SendAuth request, whose reply arrives in WXEntryActivity.onResp. The
 * constructor sets AppConfig.isWxShare false so that the reply is handled as a login.
 */
package com.tencent.platform.vipgift.wxapi;

import android.os.AsyncTask;
import android.os.Message;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.platform.vipgift.data.AppConfig;

public class LoginTask extends AsyncTask<Void, Integer, Void>
{
    final WXEntryActivity activity;

    public LoginTask(WXEntryActivity activity) {
        super();
        this.activity = activity;
        AppConfig.isWxShare = false;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.postResult(result);
    }

    protected void postResult(final Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void doInBackground(final Void... params) {
        // wxLoginState 3 is set before the install check. The 300 path in WXResultHandler and the
        // failure paths in onResp reset it to 0.
        AppConfig.wxLoginState = 3;
        if (!this.activity.api.isWXAppInstalled()) {
            final Message message = new Message();
            message.what = 300;
            message.obj = "\u4F60\u8FD8\u6CA1\u6709\u5B89\u88C5\u5FAE\u4FE1\u5BA2\u6237\u7AEF\uFF0C\u8BF7\u5B89\u88C5\u5FAE\u4FE1\u540E\u518D\u767B\u5F55\u3002";
            this.activity.resultHandler.sendMessage(message);
        }
        else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            this.activity.api.sendReq(req);
        }
        return null;
    }
}
