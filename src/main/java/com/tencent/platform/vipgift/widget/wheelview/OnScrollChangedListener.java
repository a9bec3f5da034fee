/*
 * Receives WheelView's previous and new current item each time it changes.
 */
package com.tencent.platform.vipgift.widget.wheelview;

public interface OnScrollChangedListener {
    void onChanged(WheelView wheelView, int oldValue, int newValue);
}
