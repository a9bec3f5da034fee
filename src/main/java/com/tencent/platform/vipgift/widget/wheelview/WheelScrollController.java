/*
 * Drives wheel scrolling from touch input and a Scroller, and reports pixel deltas through
 * WheelScrollCallback. handleTouch applies drag deltas directly and feeds a GestureDetector whose
 * listener starts flings, while startScroll runs a timed scroll. ScrollMessageHandler steps both
 * animations, reading and updating the package-visible scrollY, scroller and callback fields. The
 * scrolling flag makes onScrollStart and onScrollStop fire once per session.
 */
package com.tencent.platform.vipgift.widget.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public class WheelScrollController {

    private float lastTouchY;

    @SuppressLint("HandlerLeak")
    Handler handler;

    /**
     * The scroller Y already reported as deltas. It is reset to 0 before each animation, because
     * every animation here starts at Y 0.
     */
    int scrollY;
    Scroller scroller;
    WheelScrollCallback callback;
    private Context context;
    private boolean scrolling;

    // Handler message ids: 0 while scrolling, 1 while settling after a fling
    private final int scrollMessageId;
    private final int flingMessageId;

    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;

    public WheelScrollController(Context context, WheelScrollCallback callback) {
        this.gestureListener = new ScrollGestureListener(this);
        this.scrollMessageId = 0;
        this.flingMessageId = 1;
        this.handler = new ScrollMessageHandler(this);
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.callback = callback;
        this.context = context;
    }

    public void startScroll(int distance, int duration) {
        this.scroller.forceFinished(true);
        this.scrollY = 0;
        // A duration of 0 falls back to 400 ms. The deltas sum to -distance, so distance 30 moves
        // the wheel back by 30 px in total.
        this.scroller.startScroll(0, 0, 0, distance, duration != 0 ? duration : 400);
        this.scheduleMessage(this.scrollMessageId);
        this.beginScroll();
    }

    public void stopScroll() {
        this.scroller.forceFinished(true);
    }

    public boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.lastTouchY = event.getY();
                // A new touch stops any running animation and drops queued steps so the finger
                // takes over.
                this.scroller.forceFinished(true);
                this.cancelMessages();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The delta is truncated, and lastTouchY moves only when the delta is non-zero, so
                // small moves accumulate. For example, Y going 100 to 100.6 gives 0, then to 101.2
                // gives 1.
                final int delta = (int)(event.getY() - this.lastTouchY);
                if (delta != 0) {
                    this.beginScroll();
                    this.callback.onScrollBy(delta);
                    this.lastTouchY = event.getY();
                    break;
                }
                break;
            }
        }
        // When the detector does not handle the release, startFling still runs so the wheel
        // settles from its current offset.
        if (!this.gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            this.startFling();
        }
        return true;
    }

    void scheduleMessage(final int msg) {
        // Cancelling first keeps a single stepping message queued, so a scroll loop and a fling
        // loop never run together.
        this.cancelMessages();
        this.handler.sendEmptyMessage(msg);
    }

    private void cancelMessages() {
        this.handler.removeMessages(this.scrollMessageId);
        this.handler.removeMessages(this.flingMessageId);
    }

    final void startFling() {
        this.callback.onFlingStart();
        // onFlingStart may queue a settling scroll under id 0. Scheduling id 1 afterwards replaces
        // it, so that scroll is stepped under id 1 and ends the session when done.
        this.scheduleMessage(this.flingMessageId);
    }

    private void beginScroll() {
        if (!this.scrolling) {
            this.scrolling = true;
            this.callback.onScrollStart();
        }
    }

    void endScroll() {
        if (this.scrolling) {
            this.callback.onScrollStop();
            this.scrolling = false;
        }
    }
}
