/*
 * Lays out adapter items side by side in a horizontally scrolling row, keeping only the views that
 * reach into the viewport and recycling those that scroll off. Each onLayout pass reads the
 * Scroller into currentX, clamps it to 0..maxX, and uses its difference from scrollPos to remove,
 * add and place children. leftIndex and rightIndex bracket the attached adapter positions on both
 * sides, and firstChildX holds the first child's left pixel. Touch events go through a
 * GestureDetector; onFling starts a Scroller fling and onDown halts it, and while a fling runs
 * onLayout posts a ScrollRunnable. Setting an adapter resets all of this state.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**可以用于创建滚动的ListView
 */
@SuppressLint("DrawAllocation")
public class HorizontialListView extends AdapterView{

    public boolean scrollEnabled = true;
    protected ListAdapter adapter;
    /**
     * Adapter position just left of the first attached child; -1 means position 0 is first or
     * nothing is attached, and fillLeft only adds while this is 0 or more.
     */
    int leftIndex = -1;
    /**
     * Adapter position of the next item to append on the right, one past the last attached child;
     * fillRight stops when it reaches getCount().
     */
    private int rightIndex = 0;
    /**
     * Scroll offset in pixels that the next layout pass moves to, clamped in onLayout to 0..maxX.
     */
    protected int currentX;
    protected int scrollPos;// 上次布局时的滚动位置
    protected Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Largest allowed currentX; it stays Integer.MAX_VALUE, so scrolling right is unbounded, until
     * fillRight places the last adapter item.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left pixel of the first attached child; it grows when left children are removed, shrinks
     * when fillLeft inserts one, and is shifted by deltaX in positionItems.
     */
    private int firstChildX = 0;

    /**
     * Views removed by removeNonVisibleChildren wait here and go back to adapter.getView as
     * convertView; poll returns null when the queue is empty, so the adapter then builds a new
     * view.
     */
    private Queue recycler = new LinkedList();
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    /**
     * When true, the next onLayout discards every child and rebuilds the row at the last scroll
     * position.
     */
    boolean needsReset = false;
    private DataSetObserver dataObserver = new DataSetObserverAdapter(this);
    private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);

    /**
     * @see android.widget.AdapterView#getAdapter()
     */
    @Override
    public Adapter getAdapter() {
        // ListAdapter is the only adapter type stored; setAdapter casts, so passing any other
        // Adapter throws ClassCastException.
        return this.getListAdapter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setListAdapter((ListAdapter) adapter);
    }

    /**
     * reset runs here so the Scroller and GestureDetector exist before the first layout or touch
     * event.
     */
    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        reset();

    }

    /**
     * Returns the scroll and index state to the start and creates a new Scroller and
     * GestureDetector, which drops any running fling; children are not removed here, so callers do
     * that themselves.
     */
    private synchronized void reset() {
        leftIndex = -1;
        rightIndex = 0;
        firstChildX = 0;
        this.scrollPos = 0;
        this.currentX = 0;
        this.maxX = Integer.MAX_VALUE;

        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ListAdapter getListAdapter() {

        return adapter;
    }

    @Override
    public View getSelectedView() {

        return null;
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter reports
     * changes; a null adapter is allowed and makes onLayout return early.
     */
    public void setListAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }
        resetList();

    }

    /**
     * Clears the state and all children and requests a layout, so the row is rebuilt from position
     * 0.
     */
    final synchronized void resetList() {
        reset();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {

    }

    /**
     * viewPos -1 appends at the right end and 0 inserts at the left. Children without layout
     * params get FILL_PARENT both ways; measuring with AT_MOST this view's width and height keeps
     * each item at most one viewport wide.
     */
    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);
        int itemWidth = getWidth();
        child.measure(MeasureSpec.makeMeasureSpec(itemWidth,
                MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(),
                MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.adapter == null) {
            return;
        }
        // When awakenScrollBars starts no scroll bar animation, postInvalidate still queues a
        // redraw.
        if (!this.awakenScrollBars()) {
            this.postInvalidate();
        }
        if (needsReset) {
            // reset zeroes scrollPos, so the old offset is saved first; afterwards deltaX becomes
            // -restorePos and fillRight adds items from position 0 until their right edge passes
            // restorePos plus one width.
            int restorePos = this.scrollPos;
            reset();
            removeAllViewsInLayout();

            this.currentX = restorePos;

            needsReset = false;
        }

        // computeScrollOffset returns true while a fling is running and updates getCurrX to its
        // current position.
        if (scroller.computeScrollOffset()) {
            this.currentX = scroller.getCurrX();
        }

        // Stopping the fling at either end keeps later passes from reading positions past the
        // bounds.
        if (currentX < 0) {
            currentX = 0;
            scroller.forceFinished(true);
        }
        if (this.currentX > this.maxX) {
            this.currentX = this.maxX;
            scroller.forceFinished(true);
        }

        // Example: scrollPos 100 and currentX 130 give deltaX -30, so every child moves 30 px to
        // the left.
        int deltaX = this.scrollPos - this.currentX;
        // Removing comes first so the freed views are in the recycler when fillList asks the
        // adapter for new ones; all three steps test edges that have not yet moved, so each adds
        // dx itself.
        removeNonVisibleChildren(deltaX);
        fillList(deltaX);
        positionItems(deltaX);
        // 滚动完成后要进行相应的对变量的一层定义
        this.scrollPos = this.currentX;

        // While the fling is still running, another pass is queued so the row keeps moving.
        if (!scroller.isFinished()) {
            this.post(new ScrollRunnable(this));

        }
    }

    /**
     * 计算ListView 滚动范围
     */
    @Override
    protected int computeHorizontalScrollRange() {

        // Each item counts as 100 units, the same scale used by computeHorizontalScrollExtent and
        // computeHorizontalScrollOffset; 12 items give a range of 1200.
        int range = adapter.getCount() * 100;
        return Math.max(range, 0);
    }

    /**
     * 计算ListView 可见部分的大小
     */
    @Override
    protected int computeHorizontalScrollExtent() {
        // Attached children count 100 each, minus the parts hidden past either edge. Example:
        // three 200 px children, first left -50, last right 500, width 400: 300 + (-50*100)/200 =
        // 275, then 275 - (100*100)/200 = 225.
        final int count = getChildCount();
        if (count > 0) {
            int extent = count * 100;

            View child = getChildAt(0);
            final int childLeft = child.getLeft();
            int childWidth = child.getWidth();
            if (childWidth > 0) {
                extent += (childLeft * 100) / childWidth;
            }

            child = getChildAt(count - 1);
            final int childRight = child.getRight();
            childWidth = child.getWidth();
            if (childWidth > 0) {
                int rightExtent = (childRight - getWidth()) * 100 / childWidth;
                extent -= rightExtent;
            }
            return extent;
        }
        return 0;
    }

    /**
     * 计算ListView 滚动的开始位置
     */
    @Override
    protected int computeHorizontalScrollOffset() {
        int scrollOffset = 0;
        // leftIndex + 1 is the adapter position of the first attached child.
        int index = leftIndex + 1;
        final int count = getChildCount();

        if (index < 0 || count <= 0) {
            return 0;
        }

        View child = getChildAt(0);

        final int childLeft = child.getLeft();
        final int childWidth = child.getWidth();
        if (childWidth > 0) {
            // Offset is the first child's position in items plus its hidden fraction; the child's
            // left is zero or negative, so the subtraction adds its hidden part.
            scrollOffset = Math.max(index * 100 - (childLeft * 100)
                    / childWidth, 0);

        }

        return scrollOffset;

    }

    /**
     * With no children both edges start at 0, so an empty row fills rightward from the left edge.
     */
    private void fillList(final int deltaX) {

        View currentChild = getChildAt(getChildCount() - 1);
        int rightEdgeChild = 0;

        if (currentChild != null) {
            rightEdgeChild = currentChild.getRight();
        }
        fillRight(rightEdgeChild, deltaX);

        currentChild = getChildAt(0);
        int leftEdgeChild = 0;

        if (currentChild != null) {
            leftEdgeChild = currentChild.getLeft();
        }
        fillLeft(leftEdgeChild, deltaX);

    }

    private void fillRight(int rightEdge, final int dx) {
        // Adds items while the shifted right edge is still inside the width. Example: width 400,
        // dx -30, rightEdge 420: 390 < 400, so one more item is appended.
        while (((rightEdge + dx) < getWidth()) && (rightIndex < adapter.getCount())) {

            View child = adapter.getView(rightIndex, (View) recycler.poll(),
                    this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightIndex == adapter.getCount() - 1) {
                // maxX is set once the last item is placed: the content's right edge in scroll
                // coordinates minus one viewport width, and 0 when the items do not fill the width.
                maxX = Math.max(rightEdge + this.scrollPos - getWidth(), 0);
            }

            rightIndex++;

        }

    }

    private void fillLeft(int leftEdge, final int dx) {

        // Inserts earlier items while the shifted left edge is still right of 0; moving
        // firstChildX left by each width keeps positionItems starting at the new first child.
        while (((leftEdge + dx) > 0) && (leftIndex >= 0)) {
            View child = adapter.getView(leftIndex, (View) recycler.poll(),
                    this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftIndex--;
            firstChildX -= child.getMeasuredWidth();
        }
    }

    /**
     * A left child is dropped once its shifted right edge is 0 or less, advancing firstChildX and
     * leftIndex; a right child is dropped once its shifted left edge is at or past the width,
     * moving rightIndex back.
     */
    private void removeNonVisibleChildren(final int dx) {

        View child = getChildAt(0);

        while (child != null && (child.getRight() + dx) <= 0) {
            firstChildX += child.getMeasuredWidth();
            recycler.offer(child);
            removeViewInLayout(child);
            leftIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {

            recycler.offer(child);
            removeViewInLayout(child);
            rightIndex--;
            child = getChildAt(getChildCount() - 1);

        }
    }

    /**
     * Lays the children end to end from firstChildX + dx, each at its measured width and height
     * with its top at 0.
     */
    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            firstChildX += dx;
            int left = firstChildX;

            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth,
                        child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event before normal dispatch, and the event counts as
        // handled if either one consumes it.
        boolean handled = gestureDetector.onTouchEvent(ev);
        boolean dispatched = super.dispatchTouchEvent(ev);
        return handled || dispatched;
    }

    /**
     * velocityX is negated because a leftward swipe has negative velocity but must raise the
     * offset; the fling is bounded to 0..maxX, and requestLayout lets onLayout read the Scroller.
     */
    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        synchronized (this) {
            scroller.fling(currentX, 0, (int) -velocityX, 0, 0, this.maxX, 0, 0);
        }
        requestLayout();

        return true;
    }

    /**
     * Once the fling is finished, computeScrollOffset returns false, so the row stays at the last
     * currentX read.
     */
    protected boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }

}
