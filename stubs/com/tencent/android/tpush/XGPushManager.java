// Stand-in for the XG push SDK (not served): registration keeps a registered flag and the token.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

    /**
     * Unlike the SDK, never calls back onRegisterResult.
     */
    public static void registerPush(Context context) {
        XGPushConfig.getToken(context);
        XGPushConfig.prefs(context).edit().putBoolean(XGPushConfig.KEY_REGISTERED, true).commit();
    }

    /** Stops delivery; the token is kept, so a later registerPush gives the same one. */
    public static void unregisterPush(Context context) {
        XGPushConfig.prefs(context).edit().putBoolean(XGPushConfig.KEY_REGISTERED, false).commit();
    }

    /** Analytics hook of the SDK; nothing to record here. */
    public static void onActivityStarted(Activity activity) {
    }

    /** Analytics hook of the SDK (its spelling); nothing to record here. */
    public static void onActivityStoped(Activity activity) {
    }
}
