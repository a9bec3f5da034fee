/*
 * Runs on the looper of the thread that built the RotateView and turns SpinThread's messages into
 * redraws. Message 0 redraws one slide frame. Message 1 also ends the slide, returning the view to
 * rotate mode and notifying its listener.
 */
package com.tencent.platform.vipgift.widget.rotates;

import android.os.Handler;
import android.os.Message;

class RotateHandler extends Handler {
    final RotateView view;

    RotateHandler(RotateView rotateView) {
        view = rotateView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            view.angle = 0;
            view.rotating = true;
            if (view.rotateListener != null) {
                view.rotateListener.onRotateEnd(view.reverse);
            }
        }
        view.invalidate();
    }
}
