// Stand-in for the WeChat SDK (not served): answers each request by starting the app's WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

/**
 * Acts as WeChat inside the app, unlike the WeChat SDK: every request it accepts is answered by
 * starting the app's own WXEntryActivity with errCode 0, plus a random code for sign-in, so WeChat
 * itself is never opened.
 */
class StandInWXAPI implements IWXAPI {

    /** The API level reported: the one that can share to the timeline. */
    static final int SUPPORTED_API = 0x21020001;

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true in this stub, unlike the WeChat SDK, which reports whether WeChat is
        // installed on the device.
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        // A fixed value here; the WeChat SDK reads it from the installed WeChat.
        return SUPPORTED_API;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(),
                context.getPackageName() + WXAPIFactory.ENTRY_ACTIVITY));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(WXAPIFactory.EXTRA_TRANSACTION, req.transaction);
        intent.putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
        if (req instanceof SendAuth.Req) {
            intent.putExtra(WXAPIFactory.EXTRA_COMMAND, WXAPIFactory.COMMAND_SEND_AUTH);
            intent.putExtra(WXAPIFactory.EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
            intent.putExtra(WXAPIFactory.EXTRA_STATE, ((SendAuth.Req) req).state);
        } else if (req instanceof SendMessageToWX.Req) {
            intent.putExtra(WXAPIFactory.EXTRA_COMMAND, WXAPIFactory.COMMAND_SEND_MESSAGE);
        } else {
            return false;
        }
        // WeChat comes back to the app later, on the main thread, whichever thread sent the request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        if (intent.hasExtra(WXAPIFactory.EXTRA_REQ_TYPE)) {
            IncomingReq req = new IncomingReq(intent.getIntExtra(WXAPIFactory.EXTRA_REQ_TYPE, 0));
            req.transaction = intent.getStringExtra(WXAPIFactory.EXTRA_TRANSACTION);
            handler.onReq(req);
            return true;
        }
        BaseResp resp;
        switch (intent.getIntExtra(WXAPIFactory.EXTRA_COMMAND, 0)) {
            case WXAPIFactory.COMMAND_SEND_AUTH:
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = intent.getStringExtra(WXAPIFactory.EXTRA_CODE);
                authResp.state = intent.getStringExtra(WXAPIFactory.EXTRA_STATE);
                resp = authResp;
                break;
            case WXAPIFactory.COMMAND_SEND_MESSAGE:
                resp = new BaseResp();
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
        resp.transaction = intent.getStringExtra(WXAPIFactory.EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    /** A request WeChat makes of the app; only its type is known. */
    private static class IncomingReq extends BaseReq {

        private final int type;

        IncomingReq(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
