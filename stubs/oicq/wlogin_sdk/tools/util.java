// Stand-in for the wtlogin SDK's log helper (not served): writes to logcat when LOGCAT_OUT is set.
package oicq.wlogin_sdk.tools;

import android.util.Log;

public class util {

    public static int LOG_LEVEL = 1;
    public static boolean LOGCAT_OUT = true;

    public static void LOGI(String msg) {
        if (LOGCAT_OUT) {
            Log.i("wlogin_sdk", msg);
        }
    }

    public static void printException(Exception e) {
        if (LOGCAT_OUT) {
            Log.w("wlogin_sdk", e);
        }
    }
}
