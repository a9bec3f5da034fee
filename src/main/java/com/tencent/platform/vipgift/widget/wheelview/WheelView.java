/*
 * A vertical wheel picker that draws a window of adapter rows centered on currentItem and shifts
 * them by scrollOffset while the user drags. The rows live in a LinearLayout that WheelView, as a
 * plain View, measures, lays out and draws by hand. onMeasure fills the container through
 * prepareItems. onDraw calls relayout, whose updateItems adds and recycles rows for the range from
 * getItemRange, and then draws the container translated so that the current row sits in the
 * middle. Touches go to WheelScrollController, which is built with scrollCallback. doScroll turns
 * pixel deltas into item changes and keeps the remainder in scrollOffset. A registered
 * WheelDataObserver hears adapter changes, and listeners hear item changes, scroll start and end,
 * and taps.
 */
package com.tencent.platform.vipgift.widget.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.widget.wheelview.adapter.WheelAdapter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {
    /**
     * Gradient stops for both shadow drawables built in initDrawables.
     */
    private static final int[] GRADIENT_COLORS = new int[] {0xff111111, 0x00AAAAAA, 0x00AAAAAA};
    private WheelAdapter adapter;
    /**
     * Adapter index of the centered row; setCurrentItem keeps it within 0 to count - 1.
     */
    private int currentItem = 0;
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    boolean scrolling;
    /**
     * Pixel shift of the rows from their centered position. drawItems adds it to the translation,
     * so a positive value moves the rows down. doScroll keeps here whatever remains after whole
     * rows have become item changes.
     */
    int scrollOffset;
    /**
     * Rows built around currentItem at measure time (two on each side), and the row count behind
     * the wrap_content height.
     */
    private int visibleItems = 5;
    /**
     * Adapter index of the container's first child. It can be negative or past the end, where that
     * child is an empty view.
     */
    private int firstItem;
    /**
     * Cached row height; it stays 0 until a row has been measured or laid out.
     */
    private int itemHeight = 0;
    boolean cyclic = false;
    private ViewRecycler recycler = new ViewRecycler(this);
    private List changeListeners = new LinkedList();
    private List scrollingListeners = new LinkedList();
    private List selectListeners = new LinkedList();
    WheelScrollController scroller;
    WheelScrollCallback scrollCallback = new WheelViewScrollCallback(this);
    private DataSetObserver dataObserver = new WheelDataObserver(this);
    /**
     * Created lazily by ensureContainer; it is never attached as a child, so it is measured, laid
     * out and drawn here by hand.
     */
    private LinearLayout itemContainer;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // scrollCallback is set by a field initializer, so it is already assigned when the
        // constructor body reaches this line.
        scroller = new WheelScrollController(getContext(), scrollCallback);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter wheelAdapter) {
        // Detaches from the old adapter so its changes no longer trigger rebuilds here.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = wheelAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Views from the old adapter are discarded rather than pooled, so none of them is reused
        // with the new adapter.
        rebuildItems(true);
    }

    protected void notifyChanged(int oldValue, int newValue) {
        OnScrollChangedListener listener;
        // Each listener is fetched in the body and called in the update clause, so every
        // registered listener is called once, in list order.
        for (Iterator iterator = changeListeners.iterator(); iterator
                .hasNext(); listener.onChanged(this, oldValue, newValue)) {
            listener = (OnScrollChangedListener) iterator.next();
        }

    }

    protected void notifyScrollStart() {
        Iterator iterator = scrollingListeners.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            OnScrollingListener listener = (OnScrollingListener) iterator.next();
            listener.onScrollStart(this);
        } while (true);
    }

    protected void notifyScrollEnd() {
        Iterator iterator = scrollingListeners.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            OnScrollingListener listener = (OnScrollingListener) iterator.next();
            listener.onScrollEnd(this);
        } while (true);
    }

    public void addSelectListener(OnItemSelectedListener listener) {
        selectListeners.add(listener);
    }

    protected void notifyItemSelected(int currentItem) {
        OnItemSelectedListener listener;
        for (Iterator iterator = selectListeners.iterator(); iterator
                .hasNext(); listener.onItemSelected(this, currentItem)) {
            listener = (OnItemSelectedListener) iterator.next();
        }

    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (index < 0 || index >= itemCount) {
            if (cyclic) {
                // A cyclic wheel wraps the index: -1 with 5 items becomes 4, and 7 becomes 2. A
                // non-cyclic wheel ignores an out-of-range index.
                for (; index < 0; index += itemCount) {
                }
                index %= itemCount;
            } else {
                return;
            }
        }

        if (index != currentItem) {
            if (animated) {
                int itemsToScroll = index - currentItem;
                if (cyclic) {
                    // Steps around the other way when that is shorter: with 10 items, current 1
                    // and target 8, the direct move is 7 but wrapping takes 10 + 1 - 8 = 3, so
                    // itemsToScroll becomes -3.
                    int wrapItems = itemCount + Math.min(index, currentItem) -
                            Math.max(index, currentItem);
                    if (wrapItems < Math.abs(itemsToScroll)) {
                        itemsToScroll = itemsToScroll >= 0 ? -wrapItems :
                                wrapItems;
                    }
                }
                // currentItem is not updated here; smoothScrollBy only starts the scroller.
                smoothScrollBy(itemsToScroll, 0);
            } else {
                // A jump drops any partial scroll, so the new item is drawn centered.
                scrollOffset = 0;

                int old = currentItem;
                currentItem = index;

                notifyChanged(old, currentItem);

                invalidate();
            }
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Recycles the rows so they are rebuilt under the new wrapping rule.
        rebuildItems(false);
    }

    public void rebuildItems(boolean layout) {
        if (layout) {
            // Pooled views are dropped along with the rows, so nothing built before is reused.
            recycler.clearViews();
            if (itemContainer != null) {
                itemContainer.removeAllViews();
            }
            scrollOffset = 0;
        } else if (itemContainer != null) {
            // An empty ItemRange contains no index, so every row goes back to the recycler.
            recycler.removeOutOfRange(itemContainer, firstItem, new ItemRange());
        }
        // The row count sets a wrap_content height, so a data change measures again.
        requestLayout();
        invalidate();
    }

    private void initDrawables() {
        // Each drawable is created once; measureWidth calls this on every measure pass.
        if (centerDrawable == null) {
            centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
        }
        if (topShadow == null) {
            topShadow = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    GRADIENT_COLORS);
        }
        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    GRADIENT_COLORS);
        }
        setBackgroundResource(R.color.transparent);
    }

    private int measureItemsHeight(LinearLayout colLayout) {
        if (colLayout != null && colLayout.getChildAt(0) != null) {
            // Refreshes the cached row height from the first row's measured height.
            itemHeight = colLayout.getChildAt(0).getMeasuredHeight();
        }
        // A fifth of a row is trimmed from the full height: row height 40 with 5 rows gives 200 -
        // 8 = 192.
        int desired = itemHeight * visibleItems - (itemHeight * 10) / 50;
        return Math.max(desired, getSuggestedMinimumHeight());
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemContainer != null && itemContainer.getChildAt(0) != null) {
            itemHeight = itemContainer.getChildAt(0).getHeight();
            return itemHeight;
        }
        // Fallback before any row exists: an even split of the view's height.
        return getHeight() / visibleItems;
    }

    private int measureWidth(int specSize, int specMode) {
        initDrawables();
        int baseWidth = 0;
        itemContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first pass, with an unspecified width, finds the rows' natural width.
        itemContainer.measure(MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int desired = baseWidth + itemContainer.getMeasuredWidth();
        int width = specSize;
        // An exact spec keeps specSize, and an at-most spec caps the desired width.
        if (specMode != MeasureSpec.EXACTLY) {
            width = Math.max(desired, getSuggestedMinimumWidth());
            if (specMode == MeasureSpec.AT_MOST && specSize < width) {
                width = specSize;
            }
        }
        // The second pass fixes the container at the chosen width so the rows fill it. For
        // example, an at-most spec of 300 with rows wanting 420 gives 300.
        itemContainer.measure(MeasureSpec.makeMeasureSpec(baseWidth + width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        // Rows must exist before the container can be measured for width and height.
        prepareItems();

        width = measureWidth(widthSize, widthMode);

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = measureItemsHeight(itemContainer);
            if (heightMode == MeasureSpec.AT_MOST) {
                // Example: an at-most height of 150 caps a desired height of 192 at 150.
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The container is not a child, so it is laid out here to fill the view.
        layoutItems(width, height);
    }

    private void layoutItems(int width, int height) {
        itemContainer.layout(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (adapter != null && adapter.getItemCount() > 0) {
            // Syncs the rows with the visible range before drawing, because scrolling changes
            // which rows are needed.
            relayout();
            drawItems(canvas);
            drawShadows(canvas);
        }

        drawOverlay(canvas);
    }

    private void drawOverlay(Canvas canvas) {
    }

    private void drawItems(Canvas canvas) {
        canvas.save();

        // Distance from the container top to the current row, minus half the spare height. With
        // row height 40, view height 192, currentItem 7 and firstItem 4, this gives 120 + (40 -
        // 192) / 2 = 44, which places that row from 76 to 116, centered.
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(0.0F, -top + scrollOffset);

        itemContainer.draw(canvas);

        canvas.restore();
    }

    private void drawShadows(Canvas canvas) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel, or one without an adapter, still consumes the event.
        boolean handled = true;
        if (isEnabled() && getAdapter() != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getParent() != null) {
                        // Keeps a scrolling parent from taking over the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!scrolling) {
                        // Tap position relative to the view's center; it is pushed half a row
                        // further from the center before dividing.
                        int offset = (int) event.getY() - getHeight() / 2;
                        if (offset > 0) {
                            offset += getItemHeight() / 2;
                        } else {
                            offset -= getItemHeight() / 2;
                        }
                        int itemsToScroll = offset / getItemHeight();
                        int remainPixel = offset % getItemHeight();

                        if (itemsToScroll >= 0) {
                            boolean valid = isValidItem(currentItem + itemsToScroll);
                            // Only a band of each row counts as a selection. With row height 100,
                            // remainPixel must be 67 to 79, so a tap 20 px below center (20 + 50 =
                            // 70) selects currentItem and a tap 120 px below selects the next
                            // item. Taps at or above center never qualify. In a cyclic wheel the
                            // index passed on is not wrapped.
                            if (valid && remainPixel > getItemHeight() * 2 / 3 &&
                                    remainPixel < getItemHeight() * 4 / 5) {
                                notifyItemSelected(currentItem + itemsToScroll);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every event, taps included, also goes to the scroller, and its result is what this
            // method returns.
            handled = scroller.handleTouch(event);
        }
        return handled;
    }

    void doScroll(int delta) {
        int threshold;
        int itemsScrolled;
        int newItem;
        int itemCount;
        scrollOffset += delta;
        threshold = getItemHeight();
        // Saved because setCurrentItem(newItem, false) below resets scrollOffset to 0.
        int oldscrollOffset = scrollOffset;
        // Whole rows covered by the offset, truncated toward zero; a positive offset moves toward
        // earlier items.
        itemsScrolled = scrollOffset / threshold;
        newItem = this.currentItem - itemsScrolled;
        itemCount = adapter.getItemCount();
        int offsetItem = scrollOffset % threshold;

        // A remainder past half a row rounds one more item in its direction. Example: row height
        // 40, currentItem 5, offset 0 and delta 70 give one whole row plus 30 > 20, so newItem is
        // 3 and itemsScrolled is 2.
        boolean needNewPos = Math.abs(offsetItem) > threshold / 2;
        if (!needNewPos) {
            offsetItem = 0;
        }

        if (cyclic && itemCount > 0) {
            if (offsetItem > 0) {
                newItem--;
                itemsScrolled++;
            } else if (offsetItem < 0) {
                newItem++;
                itemsScrolled--;
            }

            // Wraps into range: -1 with 5 items becomes 4.
            for (; newItem < 0; newItem += itemCount) {
            }
            newItem %= itemCount;
        } else if (newItem < 0) {
            // Non-cyclic clamp at the first item. itemsScrolled counts only the rows actually
            // passed, so the extra pull stays in scrollOffset.
            itemsScrolled = this.currentItem;
            newItem = 0;
        } else if (newItem >= itemCount) {
            // Clamp at the last item, with the same accounting.
            itemsScrolled = (this.currentItem - itemCount) + 1;
            newItem = itemCount - 1;
        } else if (newItem > 0 && offsetItem > 0) {
            newItem--;
            itemsScrolled++;
        } else if (newItem < itemCount - 1 && offsetItem < 0) {
            newItem++;
            itemsScrolled--;
        }
        if (newItem != this.currentItem) {
            setCurrentItem(newItem, false);
        } else {
            invalidate();
        }

        // Keeps the part that did not become an item change. In the example above, 70 - 2 * 40 =
        // -10 draws item 3 ten pixels above center.
        scrollOffset = oldscrollOffset - itemsScrolled * threshold;
        if (scrollOffset > getHeight()) {
            // Folds a large positive offset to at least the view height and below twice that
            // height: 500 with height 192 becomes 116 + 192 = 308.
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
    }

    public void smoothScrollBy(int itemsToScroll, int time) {
        int oldscrollOffset = scrollOffset;
        // Target offset for the move; the scroller gets the difference. Row height 40, 3 items and
        // a current offset of -10 give a delta of 130.
        int newscrollOffset = getItemHeight() * itemsToScroll;
        int delta = newscrollOffset - oldscrollOffset;
        scroller.startScroll(delta, time);
    }

    private ItemRange getItemRange() {
        if (getItemHeight() == 0) {
            return null;
        }
        int first = this.currentItem;
        int count = 1;
        // Grows the range by one row on each side until the rows cover the height. With row height
        // 40 and view height 192, the count goes 1, 3, 5, and first ends at currentItem - 2.
        while (getItemHeight() * count < getHeight()) {
            first--;
            count += 2;
        }

        if (scrollOffset != 0) {
            // A partly scrolled wheel needs one extra row, at the top for a positive offset or at
            // the bottom for a negative one, plus one more per whole row of offset. An offset of
            // 50 with row height 40 gives first = currentItem - 4 and count 7.
            if (scrollOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollOffset / getItemHeight();
            first -= emptyItems;
            count = count + Math.abs(emptyItems);
        }
        return new ItemRange(first, count);
    }

    private boolean updateItems() {
        boolean changed;
        ItemRange range = getItemRange();
        if (itemContainer != null) {
            // Recycles rows that left the range; a moved first index means the layout changed.
            int first = recycler.removeOutOfRange(itemContainer, firstItem, range);
            changed = firstItem != first;
            firstItem = first;
        } else {
            ensureContainer();
            changed = true;
        }
        if (!changed) {
            // The layout has also changed when the rows do not yet match the range's start and
            // length.
            changed = firstItem != range.getStart() ||
                    itemContainer.getChildCount() != range.getCount();
        }

        // If the remaining rows start inside the range, rows above are prepended one by one down
        // to the range start. Otherwise the first index starts over at the range start.
        if (firstItem > range.getStart() && firstItem <= range.end()) {
            for (int i = firstItem - 1; i >= range.getStart() &&
                    addItem(i, true); i--) {
                firstItem = i;
            }
        } else {
            firstItem = range.getStart();
        }

        // add bottom items
        int first = firstItem;
        int count = itemContainer.getChildCount();
        // Appends rows below until the container holds range.getCount() rows.
        for (int i = count; i < range.getCount(); i++) {
            if (!addItem(firstItem + i, false) && itemContainer.getChildCount() == 0) {
                // While the container is still empty, a row that could not be added moves the
                // first index past it.
                first++;
            }
        }
        firstItem = first;
        return changed;
    }

    private void relayout() {
        // Measuring and layout are redone only when rows changed, at the view's current size.
        if (updateItems()) {
            measureWidth(getWidth(), MeasureSpec.EXACTLY);
            layoutItems(getWidth(), getHeight());
        }
    }

    private void ensureContainer() {
        if (itemContainer == null) {
            itemContainer = new LinearLayout(getContext());
            itemContainer.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private void prepareItems() {
        if (itemContainer != null) {
            // Recycles every existing row before rebuilding.
            recycler.removeOutOfRange(itemContainer, firstItem, new ItemRange());
        } else {
            ensureContainer();
        }

        // Builds currentItem ± 2 by prepending from the bottom up: currentItem 7 adds 9, 8, 7, 6
        // and 5 at the top, giving the order 5 to 9 and firstItem 5. In a non-cyclic wheel,
        // indices outside the items get rows from getEmptyView, which keeps the current row in the
        // middle.
        int n = visibleItems / 2;
        for (int item = currentItem + n; item >= currentItem - n;
                item--) {
            if (addItem(item, true)) {
                firstItem = item;
            }
        }
    }

    private boolean addItem(int index, boolean first) {
        // Returns false only when getItemView produced no view; first puts the row at the top.
        boolean added = false;
        View view = getItemView(index);
        if (view != null) {
            if (first) {
                itemContainer.addView(view, 0);
            } else {
                itemContainer.addView(view);
            }
            added = true;
        }
        return added;
    }

    private boolean isValidItem(int index) {
        // Any index is valid in a cyclic wheel with items; otherwise the index must lie within 0
        // to count - 1.
        return adapter != null && adapter.getItemCount() > 0 && (cyclic || index >= 0 &&
                index < adapter.getItemCount());
    }

    private View getItemView(int index) {
        View view;
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }

        view = null;
        int count = adapter.getItemCount();
        if (isValidItem(index)) {
            // Wraps valid indices: -2 with 5 items binds item 3.
            for (; index < 0; index += count) {
            }
            index %= count;
            // Row views and empty views come from separate pools, which the recycler keeps apart
            // by index when it pools them.
            view = adapter.getView(index, recycler.getInRangeView(), itemContainer);

        } else {
            view = adapter.getEmptyView(recycler.getOutOfRangeView(), itemContainer);
        }

        return view;
    }

}
