// Stand-in for the QQ connect SDK (not served): what a browser auth waits on.
package com.tencent.connect.auth;

import com.tencent.tauth.IUiListener;

class AuthParams {

    IUiListener listener;
    AuthDialog dialog;
    String token;
}
