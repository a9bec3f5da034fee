/*
 * Receives scroll start, per-step pixel deltas, fling start and scroll stop from
 * WheelScrollController.
 */
package com.tencent.platform.vipgift.widget.wheelview;

public interface WheelScrollCallback {
    void onScrollStart();

    void onScrollBy(final int delta);

    void onScrollStop();

    void onFlingStart();
}
