/*
 * Turns fling gestures from a GestureDetector into a Scroller fling on the shared
 * WheelScrollController. It resets the controller's scrollY baseline and schedules message 0, so
 * ScrollMessageHandler steps the animation.
 */
package com.tencent.platform.vipgift.widget.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelScrollController controller;

    ScrollGestureListener(final WheelScrollController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                            final float distanceX, final float distanceY) {
        // Drag distance is applied in the controller's handleTouch ACTION_MOVE branch, so nothing
        // happens here.
        return true;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                           final float velocityX, final float velocityY) {
        // The handler reports scrollY minus the scroller's Y. Starting both at 0 with negated
        // velocity makes a downward fling give positive deltas, like a downward drag.
        this.controller.scrollY = 0;
        this.controller.scroller.fling(0, this.controller.scrollY,
                0, (int)(-velocityY), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        this.controller.scheduleMessage(0);
        return true;
    }
}
