// Stand-in for the QQ connect SDK (not served): the app's credentials for the connect calls.
package com.tencent.connect.auth;

public class AuthToken {

    private final String appId;

    public AuthToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
