// Stand-in for the QQ connect SDK (not served): base of the connect API classes.
package com.tencent.connect.common;

import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.AuthToken;

public class BaseApi {

    protected AuthToken mToken;
    protected Context mContext;

    public BaseApi(Context context, AuthToken token) {
        this.mContext = context;
        this.mToken = token;
    }

    /** The parameters every connect request carries. */
    protected Bundle composeCGIParams() {
        Bundle params = new Bundle();
        params.putString("format", "json");
        params.putString("oauth_consumer_key", mToken == null ? "" : mToken.getAppId());
        return params;
    }
}
