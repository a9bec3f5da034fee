// Stand-in for the QQ connect SDK (not served): AuthDialog's handler on the main looper.
package com.tencent.connect.auth;

import android.os.Handler;
import android.os.Looper;

class DialogHandler extends Handler {

    DialogHandler(AuthDialogListener listener, Looper looper) {
        super(looper);
    }
}
