/*
 * Keeps the row views removed from WheelView's item container so they can be reused. There are two
 * pools: views that showed real adapter rows, and views that showed empty slots outside a
 * non-cyclic range. removeOutOfRange takes rows that left the visible range out of the container
 * and pools them. WheelView then draws convert views from getInRangeView or getOutOfRangeView when
 * it builds new rows. Both lists are created lazily and polled from the front.
 */
package com.tencent.platform.vipgift.widget.wheelview;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {
    private List inRangeViews;
    private List outOfRangeViews;
    private WheelView wheelView;

    public ViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Walks the children paired with adapter indices starting at firstItem. i moves only when a
     * child stays, because a removal shifts the next child into slot i. Example: firstItem 3,
     * range 5 to 7, children for 3 to 8: 3 and 4 are removed (result 5), 5 to 7 stay, and 8 is
     * removed. The method returns 5.
     */
    public int removeOutOfRange(LinearLayout itemContainer, int firstItem, ItemRange range) {
        int newFirstItem = firstItem;
        int i = 0;
        while (i < itemContainer.getChildCount()) {
            if (!range.contains(firstItem)) {
                recycleView(itemContainer.getChildAt(i), firstItem);
                itemContainer.removeViewAt(i);
                if (i == 0) {
                    newFirstItem++;
                }
            } else {
                i++;
            }
            firstItem++;
        }
        return newFirstItem;
    }

    public View getInRangeView() {
        return pollView(inRangeViews);
    }

    public View getOutOfRangeView() {
        return pollView(outOfRangeViews);
    }

    public void clearViews() {
        if (inRangeViews != null) {
            inRangeViews.clear();
        }
        if (outOfRangeViews != null) {
            outOfRangeViews.clear();
        }
    }

    private List addToList(View view, List views) {
        if (views == null) {
            views = new LinkedList();
        }
        views.add(view);
        return views;
    }

    private void recycleView(View view, int index) {
        int count = wheelView.getAdapter().getItemCount();
        // Empty slots of a non-cyclic wheel go to the out-of-range pool; every other row goes to
        // the in-range pool.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            outOfRangeViews = addToList(view, outOfRangeViews);
        } else {
            for (; index < 0; index += count) {
            }
            index %= count;
            inRangeViews = addToList(view, inRangeViews);
        }
    }

    private View pollView(List views) {
        View view = null;
        if (views != null && views.size() > 0) {
            // Returns the oldest pooled view first. It returns null if the pool is empty or was
            // never created, so the adapter then gets no view to reuse.
            view = (View) views.get(0);
            views.remove(0);
        }
        return view;
    }
}
