/*
 * Called by WheelView with the row index that a qualifying tap landed on.
 */
package com.tencent.platform.vipgift.widget.wheelview;

public interface OnItemSelectedListener {
    void onItemSelected(WheelView wheelView, int currentItem);
}
