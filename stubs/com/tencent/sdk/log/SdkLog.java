// Stand-in for the QQ connect SDK's logger (not served): writes to logcat.
package com.tencent.sdk.log;

import android.util.Log;

public class SdkLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
