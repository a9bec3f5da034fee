/*
 * A card whose inflated content is drawn by hand in one of two modes. When rotating is true, the
 * content is tilted by angle degrees about the bottom-right corner of the canvas. When rotating is
 * false, it slides horizontally frame by frame, as SpinThread advances frame and RotateHandler
 * redraws. snapForward and snapBackward switch to slide mode, and the handler's end message
 * restores rotate mode and reports to rotateListener.
 */
package com.tencent.platform.vipgift.widget.rotates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.platform.vipgift.R;

@SuppressLint("HandlerLeak")
public class RotateView extends RelativeLayout {

    float angle = 0F;
    // 转盘是否正在旋转
    boolean rotating;
    // 转盘是否向后滚动
    boolean reverse;
    // 水平偏移动画的当前帧
    int frame;
    private final int frameLimit = 10;
    boolean animating;
    // 转盘的水平偏移
    private float offsetX;
    // 转盘的垂直偏移
    private float offsetY;

    private RelativeLayout content;
    Handler handler;
    OnRotateEndListener rotateListener;

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.include_rotate, this);
        content = (RelativeLayout) findViewById(R.id.rotate);
        // ViewGroups skip onDraw by default; clearing this flag lets the hand-drawn content
        // appear.
        setWillNotDraw(false);
        reverse = false;
        handler = new RotateHandler(this);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (rotating) {
            canvas.translate(offsetX, offsetY);
            // The angle is negated and the pivot is the bottom-right corner, so a positive drag
            // angle turns the card counterclockwise around that corner.
            canvas.rotate(-angle, canvas.getWidth(), canvas.getHeight());
            content.draw(canvas);
        } else {
            if (reverse) {
                // A reverse slide comes in from the left: with width 1080 the step is 108, so
                // frame 0 gives -1080 and frame 10 gives 0.
                float offset = offsetX + (canvas.getWidth() / frameLimit) * frame - canvas.getWidth();
                canvas.translate(offset, offsetY);
                content.draw(canvas);
            } else {
                // A forward slide leaves to the left: frame 5 with width 1080 gives -540. The
                // integer step can stop a few pixels short when the width is not a multiple of 10.
                float offset = offsetX - (canvas.getWidth() / frameLimit) * frame;
                canvas.translate(offset, offsetY);
                content.draw(canvas);
            }
        }
        canvas.restore();
    }

    public void startRotate(float angle) {
        rotating = true;
        this.angle = angle;
    }

    public void snapForward() {
        rotating = false;
        frame = 0;
        reverse = false;
        // A thread that is already running keeps going, and resetting frame to 0 above restarts
        // its count.
        if (!animating) {
            new SpinThread(this).start();
        }
    }

    public void snapBackward() {
        rotating = false;
        reverse = true;
        frame = 0;
        if (!animating) {
            new SpinThread(this).start();
        }
    }

    /**
     * 获取内容控件
     *
     * @return 内容控件
     */
    public View getContentChild() {
        View child = null;
        if (hasContent()) {
            child = content.getChildAt(0);
        }
        return child;
    }

    /**
     * 将子控件添加到内容容器中
     */
    @Override
    public void addView(View child) {
        content.addView(child);
    }

    /**
     * 是否有包含的内容
     *
     * @return true有内容，false无内容
     */
    public boolean hasContent() {
        return content.getChildCount() > 0;
    }

    public void resetRotate() {
        angle = 0F;
        rotating = true;
        invalidate();
    }
}
