/*
 * Forwards share outcomes to the owning activity's messageHandler: success posts an empty message
 * -2, and failure posts -3 with the response text for ShareHandler to handle.
 */
package com.tencent.platform.vipgift.ui.tencent;

import android.os.Message;

class ActivityShareCallback extends ShareCallback {
    final CommShareActivity activity;

    ActivityShareCallback(CommShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.messageHandler.sendEmptyMessage(-2);
    }

    @Override
    public void onFailure(String response) {
        Message msg = new Message();
        msg.what = -3;
        msg.obj = response;
        activity.messageHandler.sendMessage(msg);
    }
}
