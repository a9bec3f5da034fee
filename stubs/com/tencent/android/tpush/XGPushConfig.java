// Stand-in for the XG push SDK (not served): keeps the device token in SharedPreferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {

    /** SharedPreferences file and keys where the stand-in keeps its state. */
    public static final String PREFS_NAME = "xg_push_standin";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_REGISTERED = "registered";

    static boolean debug;

    /** Returns this device's token, making one the first time it is asked for. */
    public static String getToken(Context context) {
        SharedPreferences prefs = prefs(context);
        synchronized (XGPushConfig.class) {
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null || token.length() == 0) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
