/*
 * Holds one AlinWXEntryBaseActivity strongly and passes each message to that activity's
 * handleMessage. It binds to the looper of the thread that builds it, which is the main thread in
 * createHandler.
 */
package com.tencent.platform.vipgift.ui.base;

import android.os.Handler;
import android.os.Message;

/**
 * 将消息转交给AlinWXEntryBaseActivity处理。
 */
class AlinWXEntryHandler extends Handler {
    private final AlinWXEntryBaseActivity activity;

    AlinWXEntryHandler(AlinWXEntryBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.handleMessage(msg);
    }
}
