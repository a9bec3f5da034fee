// Stand-in for the QQ connect SDK (not served): the owner of an auth UI, with its listener.
package com.tencent.connect.auth;

import android.app.Dialog;

import com.tencent.tauth.IUiListener;

class AuthController {

    IUiListener uiListener;
    Dialog dialog;

    AuthController(IUiListener uiListener) {
        this.uiListener = uiListener;
    }

    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
