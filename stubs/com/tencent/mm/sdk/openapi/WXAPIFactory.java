// Stand-in for the WeChat SDK (not served): makes the IWXAPI of an installed WeChat that grants every request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /** Extras of the intent that WeChat sends to the app's .wxapi.WXEntryActivity. */
    public static final String EXTRA_COMMAND = "com.tencent.mm.sdk.standin.command";
    public static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.standin.err_code";
    public static final String EXTRA_TRANSACTION = "com.tencent.mm.sdk.standin.transaction";
    public static final String EXTRA_CODE = "com.tencent.mm.sdk.standin.code";
    public static final String EXTRA_STATE = "com.tencent.mm.sdk.standin.state";
    /** int extra of a request WeChat makes to the app (onReq), e.g. 3 or 4. */
    public static final String EXTRA_REQ_TYPE = "com.tencent.mm.sdk.standin.req_type";
    /** Values of EXTRA_COMMAND: the answer to a SendAuth.Req, or to a SendMessageToWX.Req. */
    public static final int COMMAND_SEND_AUTH = 1;
    public static final int COMMAND_SEND_MESSAGE = 2;
    public static final String ENTRY_ACTIVITY = ".wxapi.WXEntryActivity";

    /**
     * checkSignature is ignored; the SDK uses it to check WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }
}
