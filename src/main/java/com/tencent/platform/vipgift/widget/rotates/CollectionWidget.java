/*
 * Stacks three RotateView cards with a page indicator along the bottom, and turns horizontal
 * swipes into card tilts and page changes. dispatchTouchEvent handles every touch itself. During a
 * drag it tilts the cards in proportion to the squared swipe distance. On release the front card
 * either springs back or starts a snap slide, and the end of that slide comes back through
 * onRotateEnd to move position by one. Taps go through hitTest to the select listener.
 * CollectionDataObserver rebuilds the indicator and refills the front card whenever the data or
 * the position changes; both steps need at least four adapter items.
 */
package com.tencent.platform.vipgift.widget.rotates;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.PageIndicator;
import com.tencent.platform.vipgift.widget.TagCallback;

/**
 * 叠放多个转盘，通过滑动切换展示内容的控件
 */
public class CollectionWidget extends RelativeLayout implements TagCallback, OnRotateEndListener {

    // 需要的一个list的adapter，跟listview的adapter类似
    BaseAdapter adapter;
    // 当前所选中的位置，对应adapter的位置
    int position;
    private OnSelectListener selectListener;
    // 在屏幕上展示可见的转盘数量
    private int visibleCount;
    // 需要展示的转盘
    private RotateView[] rotateViews;
    // 滑动时的偏移量
    private float offset = 0.0F;
    // 标识滚动是否开始
    private boolean dragging = false;
    private float downX;
    private float downY;

    private Handler handler = new Handler();

    Context context;
    LinearLayout indicatorContainer = null;
    /**
     * Recreated by CollectionDataObserver on each change, and null until the adapter has four or
     * more items.
     */
    PageIndicator indicator;
    int indicatorMode = 0;

    private DataSetObserver dataObserver = new CollectionDataObserver(this);

    public CollectionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The front card, rotateViews[0], is added last so that it is drawn on top.
        rotateViews = new RotateView[3];
        visibleCount = rotateViews.length;
        for (int i = visibleCount - 1; i >= 0; i--) {
            rotateViews[i] = new RotateView(context, null);
            addView(rotateViews[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Only the front card reports finished slides, so position moves once per snap.
        rotateViews[0].rotateListener = this;
        indicatorContainer = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // Added after the cards so the indicator draws over them at the bottom.
        addView(indicatorContainer, params);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataObserver);
        // Called at once so the indicator and front card are built without waiting for a data
        // change.
        dataObserver.onChanged();
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Loads the adapter view for position into the front card, wrapping the index into range, and
     * does nothing with three or fewer items. An existing child is passed to getView as the view
     * to reuse and the returned view is dropped, so the adapter has to rebind that view in place.
     */
    void refreshItem(int position) {
        if (adapter == null || adapter.getCount() <= 3) {
            return;
        }
        int index = position % adapter.getCount();

        if (index < 0) {
            index += adapter.getCount();
        }

        index %= adapter.getCount();

        if (rotateViews[0].hasContent()) {
            View itemView = rotateViews[0].getContentChild();
            adapter.getView(index, itemView, null);
        } else {
            View view = adapter.getView(index, null, null);
            rotateViews[0].addView(view);
        }

        handler.sendEmptyMessage(position);
    }

    /**
     * 触发转盘的旋转，第i个转盘的旋转角度为offset/(i+1)
     */
    private void updateRotation() {
        for (int i = 0; i < visibleCount; i++) {
            // With offset 6 the three cards turn 6, 3 and 2 degrees, which fans the stack out.
            rotateViews[i].startRotate(offset / (i + 1));
            rotateViews[i].invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算移动距离
                float distance = swipeDistance(downX, downY, event.getX(), event.getY());
                // distance is in squared pixels, so 200 means a move of about 14 px from the down
                // point.
                if (!dragging && (distance > 200 || distance < -200)) {
                    dragging = true;
                }
                // Example: a 150 px move to the left gives 22500 / 4500 = 5.
                offset = distance / 4500;
                break;
            case MotionEvent.ACTION_UP:
                rotateViews[1].resetRotate();
                rotateViews[2].resetRotate();

                if (dragging) {
                    // offset 4 corresponds to a squared distance of 18000, a move of about 134 px.
                    if (offset > 4) {
                        // 向前滑动
                        rotateViews[0].snapForward();
                        return true;
                    } else if (offset > 0) {
                        // A short drag to the left springs the front card back.
                        rotateViews[0].resetRotate();
                        return true;
                    } else if (offset < -4) {
                        // 向后滑动
                        rotateViews[0].snapBackward();
                        return true;
                    }
                    // A short drag to the right ends without touching the front card.
                    return true;
                } else {
                    int type = hitTest(event.getX(), event.getY());
                    if (type > 0 && selectListener != null) {
                        int count = adapter.getCount();
                        // position is unbounded; -1 with 5 items wraps to 4.
                        int realPosition = position % count;
                        if (realPosition < 0) {
                            realPosition += count;
                        }
                        selectListener.onSelect(realPosition, type == 1);
                    }

                    rotateViews[0].resetRotate();
                    return true;
                }
            default:
                break;
        }
        // Runs after DOWN and MOVE. A drag to the right has a negative offset, so the cards stay
        // unturned until release.
        if (dragging) {
            // 由于滑动距离有上下限，需要进行限定
            if (offset > 7) {
                offset = 7F;
            } else if (offset < 0) {
                return true;
            }

            updateRotation();
        }

        return true;
    }

    /**
     * 获取相对按下点的滑动量（距离的平方），向右滑动时为负值
     */
    private float swipeDistance(float downX, float downY, float curX, float curY) {
        int direction = 1;
        if (curX > downX) {
            direction = -1;
        }
        float distance = (downX - curX) * (downX - curX) + (downY - curY) * (downY - curY);
        distance *= direction;

        return distance;
    }

    /**
     * Built on the first tap from the measured size, and kept afterwards.
     */
    private Rect hitRect;

    /**
     * 测试点击位置。返回1表示落在点击区域内，2表示位于区域左侧或上方，0表示其他位置
     */
    private int hitTest(float x, float y) {
        if (hitRect == null) {
            // Example with a view 360 dp wide and 200 dp tall: the rect spans x 278 to 360 dp and
            // y 130 to 160 dp.
            hitRect = new Rect(getMeasuredWidth() - VipGiftUtils.dpToPx(context, 82), getMeasuredHeight()
                    - VipGiftUtils.dpToPx(context, 70), getMeasuredWidth(), getMeasuredHeight()
                    - VipGiftUtils.dpToPx(context, 40));
        }

        int type = 0;

        boolean notRightOrBelow = x < hitRect.right && y < hitRect.bottom;
        if (notRightOrBelow) {
            if (notRightOrBelow && x > hitRect.left && y > hitRect.top) {
                type = 1;
            } else {
                type = 2;
            }
        } else {
            type = 0;
        }

        return type;
    }

    @Override
    public void onTagClick(Object tag) {

    }

    /**
     * A finished forward slide moves on to the next item, a backward one back to the previous.
     */
    @Override
    public void onRotateEnd(boolean reverse) {
        position += reverse ? -1 : 1;
        // Rebuilds the indicator at the new position and loads the new item into the front card.
        dataObserver.onChanged();
    }


}
