/*
 * Keeps a strong reference to one AlinBaseActivity and passes every message to it after the base
 * Handler's default handling. It binds to the looper of the thread that constructs it.
 */
package com.tencent.platform.vipgift.ui.base;

import android.os.Handler;
import android.os.Message;

/**
 * 将消息转交给AlinBaseActivity处理。
 */
class AlinBaseActivityHandler extends Handler {
    private final AlinBaseActivity activity;

    AlinBaseActivityHandler(AlinBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.handleMessage(msg);
    }
}
