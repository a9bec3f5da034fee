// Stand-in for the QQ connect SDK (not served): the listener of AuthDialog, passing results to the IUiListener.
package com.tencent.connect.auth;

import com.tencent.tauth.IUiListener;

class AuthDialogListener {

    private final IUiListener listener;

    AuthDialogListener(AuthDialog dialog, String action, String url, String appId, IUiListener listener) {
        this.listener = listener;
    }

    void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
