/*
 * Steps the controller's Scroller once per message and passes the change in Y since the previous
 * step to the callback. It re-posts the same message id until the scroller finishes. A finished
 * message 0 hands over to startFling, and a finished message 1 ends the scroll session.
 */
package com.tencent.platform.vipgift.widget.wheelview;

import android.os.Handler;
import android.os.Message;

class ScrollMessageHandler extends Handler {

    final WheelScrollController controller;

    ScrollMessageHandler(final WheelScrollController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(final Message msg) {
        this.controller.scroller.computeScrollOffset();
        final int currY = this.controller.scroller.getCurrY();
        // The delta is the negative of the scroller's progress. For example, scrollY 10 and currY
        // 25 report -15, and scrollY becomes 25.
        final int delta = this.controller.scrollY - currY;
        this.controller.scrollY = currY;
        if (delta != 0) {
            this.controller.callback.onScrollBy(delta);
        }
        // Within a pixel of the target counts as done, which saves re-posting for a sub-pixel
        // remainder.
        if (Math.abs(currY - this.controller.scroller.getFinalY()) < 1) {
            this.controller.scroller.forceFinished(true);
        }
        if (!this.controller.scroller.isFinished()) {
            this.controller.handler.sendEmptyMessage(msg.what);
        }
        else if (msg.what == 0) {
            this.controller.startFling();
        }
        else {
            this.controller.endScroll();
        }
    }
}
