// Stand-in for the QQ connect SDK (not served): the JavaScript bridge object AuthDialog registers.
package com.tencent.connect.auth;

class JsBridge {

    JsBridge(AuthDialog dialog) {
    }
}
