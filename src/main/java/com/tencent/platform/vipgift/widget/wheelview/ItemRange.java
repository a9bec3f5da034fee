/*
 * A run of adapter indices that starts at start and spans count items; WheelView uses it to decide
 * which rows keep their views.
 */
package com.tencent.platform.vipgift.widget.wheelview;

public class ItemRange {
    private int start;
    private int count;

    public ItemRange() {
        this(0, 0);
    }

    public ItemRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    public int getStart() {
        return start;
    }

    /**
     * The end is inclusive; the empty range (0, 0) ends at -1 and contains nothing.
     */
    public int end() {
        return getStart() + getCount() - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int item) {
        return item >= getStart() && item <= end();
    }
}
