/*
 * Applies controller scroll events to a WheelView. It marks the view as scrolling, feeds each
 * delta to doScroll and clamps scrollOffset to one view height. On fling start it eases any
 * remaining offset back to zero.
 */
package com.tencent.platform.vipgift.widget.wheelview;

class WheelViewScrollCallback implements WheelScrollCallback {

    final WheelView wheelView;

    WheelViewScrollCallback(final WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onScrollStart() {
        this.wheelView.scrolling = true;
        this.wheelView.notifyScrollStart();
    }

    @Override
    public void onScrollBy(final int delta) {
        this.wheelView.doScroll(delta);
        final int height = this.wheelView.getHeight();
        // Clamping also stops the scroller so a fling can't keep pushing. For example, with height
        // 300, an offset of 320 becomes 300.
        if (this.wheelView.scrollOffset > height) {
            this.wheelView.scrollOffset = height;
            this.wheelView.scroller.stopScroll();
        }
         else if (this.wheelView.scrollOffset < -height) {
            this.wheelView.scrollOffset = -height;
            this.wheelView.scroller.stopScroll();
        }
    }

    @Override
    public void onScrollStop() {
        if (this.wheelView.scrolling) {
            this.wheelView.notifyScrollEnd();
            this.wheelView.scrolling = false;
        }
        // The offset is reset even if the view was not marked scrolling, and invalidate redraws it
        // at rest.
        this.wheelView.scrollOffset = 0;
        this.wheelView.invalidate();
    }

    @Override
    public void onFlingStart() {
        // Offsets of -1 to 1 are left as they are. Larger ones start a default 400 ms scroll whose
        // deltas sum to -offset.
        if (Math.abs(this.wheelView.scrollOffset) > 1) {
            this.wheelView.scroller.startScroll(this.wheelView.scrollOffset, 0);
        }
    }
}
