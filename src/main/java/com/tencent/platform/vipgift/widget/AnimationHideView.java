/*
 * Draws a white band at the top and bottom of the view with a fully transparent band between them.
 * The band height comes from the current frame, so the bands grow during the first half of the run
 * and shrink during the second. startAnimation resets frame and the duration, then posts message 1
 * to animHandler after frameDelay milliseconds. onDraw only reads frame and duration, so what it
 * draws follows whatever value frame holds at the next redraw.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.callback.EventCallback;

/**
 * @description 显示的效果:上下两个白色矩形，中间为透明矩形
 */
@SuppressLint("HandlerLeak")
public class AnimationHideView extends View
{

	private final long frameDelay = 20;
	private Paint solidPaint;
	private Paint clearPaint;
	EventCallback callback;
	/**
	 * 动画是否正在显示
	 */
	boolean animating;
	/**
	 * 当前帧
	 */
	int frame;
	/**
	 * 动画时长（毫秒）
	 */
	long duration = 800;
	/**
	 * 发送消息
	 */
	Handler animHandler;

	public AnimationHideView(Context context)
	{
		super(context);
		initPaints();
	}

	public AnimationHideView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
	}

	private void initPaints()
	{
		// 实心画笔 绘制出的是白色矩形
		int colorRgb = getResources().getColor(R.color.white);
		solidPaint = new Paint();
		solidPaint.setAntiAlias(true);
		solidPaint.setColor(colorRgb);
		// 透明画笔，alpha 为 0 即完全透明
		clearPaint = new Paint();
		clearPaint.setAntiAlias(true);
		clearPaint.setColor(colorRgb);
		// Must come after setColor, because setColor replaces the alpha along with the RGB values
		// and would make the paint opaque again.
		clearPaint.setAlpha(0);

		animating = false;
		createHandler();
	}

	public void setCallback(EventCallback callback)
	{
		this.callback = callback;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 从上到下， 画白色矩形， 透明矩形，白色矩形
		int height = canvas.getHeight();
		// With the default duration 800 and frameDelay 20 there are 40 frames. On a 400 px canvas
		// the step is 400*20/700 = 11 px, so at frame 10 each white band is 110 px tall. duration
		// has to exceed 100, otherwise the step divisor is zero or negative.
		int width = canvas.getWidth();
		// 总间隔次数
		int frameCount = (int) (duration / frameDelay);
		// 每一次间隔高度
		int stepHeight = (int) (height * frameDelay / (duration - 100));
		// 前半段 bandSteps 随 frame 增大，后半段逐渐减小
		int bandSteps;
		// Past the midpoint bandSteps counts down again, so the white bands close back to zero
		// height and the view ends fully transparent.
		if (frame > frameCount / 2)
		{
			bandSteps = frameCount - frame;
		} else
		{
			bandSteps = frame;
		}
		Rect topRect = new Rect(0, 0, width, stepHeight * bandSteps);
		canvas.drawRect(topRect, solidPaint);

		Rect middleRect = new Rect(0, stepHeight * bandSteps, width, height - stepHeight * bandSteps);
		canvas.drawRect(middleRect, clearPaint);

		Rect bottomRect = new Rect(0, height - stepHeight * bandSteps, width, height);
		canvas.drawRect(bottomRect, solidPaint);
	}

	public void startAnimation(long duration)
	{
		// A call made while animating is true is ignored, so the running frame count and duration
		// are kept.
		if (animating)
		{
			return;
		}
		animating = true;
		this.duration = duration;
		frame = 0;
		// 延迟 frameDelay 发送第一帧消息
		animHandler.sendEmptyMessageDelayed(1, frameDelay);

	}

	// 创建驱动动画的 Handler
	private void createHandler()
	{
		animHandler = new AnimationHideHandler(this);
	}

}
