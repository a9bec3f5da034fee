/*
 * Called by RotateHandler when a snap slide ends; reverse gives its direction.
 */
package com.tencent.platform.vipgift.widget.rotates;

/**
 * 用于旋转结束时的回调
 */
public interface OnRotateEndListener {
    void onRotateEnd(boolean reverse);
}
