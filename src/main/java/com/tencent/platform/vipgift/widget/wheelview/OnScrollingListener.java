/*
 * Paired callbacks that WheelView delivers to each registered listener through notifyScrollStart
 * and notifyScrollEnd.
 */
package com.tencent.platform.vipgift.widget.wheelview;

public interface OnScrollingListener {
    void onScrollStart(WheelView wheelView);

    void onScrollEnd(WheelView wheelView);
}
