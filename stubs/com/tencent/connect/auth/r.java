// Stand-in for the QQ connect SDK's (obfuscated) QQAuth (not served): holds the app's AuthToken.
package com.tencent.connect.auth;

import android.content.Context;

public class r {

    private final AuthToken token;

    private r(String appId) {
        this.token = new AuthToken(appId);
    }

    public static r a(String appId, Context context) {
        return new r(appId);
    }
}
