// Stand-in for the beacon analytics SDK (not served): records nothing.
package com.tencent.beacon.event;

import android.content.Context;

import java.util.Map;

public class UserAction {

    public static void initUserAction(Context context) {
    }

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
            Map<String, String> params, boolean isRealTime) {
        return true;
    }
}
