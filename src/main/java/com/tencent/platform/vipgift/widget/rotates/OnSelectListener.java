/*
 * Receives taps from CollectionWidget: the wrapped adapter position, and whether the tap landed
 * inside the hit rectangle.
 */
package com.tencent.platform.vipgift.widget.rotates;

/**
 * 用于转盘的选择事件
 */
public interface OnSelectListener {
    void onSelect(int position, boolean leftPart);
}
