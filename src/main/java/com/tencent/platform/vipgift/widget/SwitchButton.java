/*
 * Draws a toggle switch from bitmaps, with a thumb that follows horizontal drags and snaps into
 * place on release. setChecked must run before the view is measured or drawn, because it loads the
 * bitmaps, builds the rects and paint, and attaches the click and touch listeners. onTouchEvent
 * handles the gestures: a drag past half the slide range flips the state, and a shorter one
 * springs back. A tap falls through to onClick, which toggles the state. Each state change swaps
 * the background bitmap and notifies the SwitchChangeListener.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.platform.vipgift.R;

/**
 * 开关按钮
 */
public class SwitchButton extends View implements View.OnClickListener {

	private Bitmap onBitmap;// 开关打开时的图片
	private Bitmap offBitmap;// 开关关闭时的图片
	private Bitmap thumbBitmap;// 开关上的滑动快图片
	private Bitmap currentBitmap; // 当前开关的背景图片
	/**
	 * Defaults to on, but nothing can be drawn until setChecked loads the bitmaps.
	 */
	private boolean checked = true;// 开关是否被打开
	private float moveX = 0;// 手指的移动位置
	private float downX = 0;// 手指按下的位置
	/**
	 * Thumb image width minus background width, i.e. how far the visible window moves across the
	 * thumb image; e.g. 120 − 60 = 60.
	 */
	private int slideRange;// 开关的滑动范围

	private Rect bitmapRect = null;// 用来存放开关背景图片占的矩形
	private Rect thumbRect = null;// 用来存放开关滑动快占的矩形
	/**
	 * Negative while dragging an on switch, positive while dragging an off one, clamped to plus or
	 * minus slideRange, and reset to 0 after each release.
	 */
	private int dragOffset = 0;// 手指滑动的距离
	private Paint paint = null;// 绘图画笔

	private SwitchChangeListener listener = null;
	/**
	 * Set once a move exceeds a tenth of slideRange, so a release back at offset 0 is not treated
	 * as a tap.
	 */
	private boolean dragged = false;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public SwitchButton(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	public void setChecked(boolean checked){
		this.checked = checked;
		this.onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_green);
		this.offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_gray);
		if(this.checked==true){
			this.currentBitmap = onBitmap;
		}else{
			this.currentBitmap = offBitmap;
		}
		this.thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_btn);
		this.setOnClickListener(this);
		this.setOnTouchListener(new SwitchButtonTouchListener(this));
		// Both bitmaps are decoded before this subtraction, so currentBitmap is never null here.
		this.slideRange = thumbBitmap.getWidth() - currentBitmap.getWidth();
		this.bitmapRect = new Rect(0, 0, currentBitmap.getWidth(),
				currentBitmap.getHeight());
		this.thumbRect = new Rect();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setAlpha(255);
		this.paint
				.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));	
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 指定View大小为图片大小
		setMeasuredDimension(currentBitmap.getWidth(), currentBitmap.getHeight());
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The source window into the thumb image is picked here. When the switch is on or is being
		// dragged left, the window starts at -dragOffset, which is the left part at rest.
		// Otherwise it starts at slideRange - dragOffset, which is the right part at rest. For
		// example, with slideRange 60 and dragOffset -30, the window starts at 30.
		if ((dragOffset < 0)||(dragOffset == 0 && checked)) {
			if(thumbRect!=null){
				thumbRect.set(-dragOffset, 0,
					currentBitmap.getWidth() - dragOffset,
					currentBitmap.getHeight());
			}
		} else if (dragOffset > 0||(dragOffset == 0 && !checked)) {
			if(thumbRect!=null){
				thumbRect.set(slideRange - dragOffset, 0, thumbBitmap.getWidth()
					- dragOffset, currentBitmap.getHeight());
			}
		}
		// Drawing happens in an offscreen layer bounded by the background rect, which
		// restoreToCount merges back onto the canvas.
		int saveCount = canvas.saveLayer(new RectF(bitmapRect), null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(currentBitmap, 0, 0, null);// 画背景
		// Only the thumbRect window of the thumb image is drawn, scaled into bitmapRect, so
		// shifting the window makes the thumb appear to slide.
		canvas.drawBitmap(thumbBitmap, thumbRect, bitmapRect, null);// 画滑动快
		canvas.restoreToCount(saveCount);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				dragged = false;
				invalidate();
				handled = super.onTouchEvent(event);
				break;

			case MotionEvent.ACTION_UP:
				// Release rules with slideRange 60: an offset of 7–29 springs back and one of
				// 31–60 flips the state. A drag that ended at 0 ends quietly. An offset of 1–6, or
				// exactly 30, reaches super.onTouchEvent, which can deliver a click.
				if(Math.abs(dragOffset)>0 && Math.abs(dragOffset)<(slideRange/2) && Math.abs(dragOffset)>(slideRange/10)){
					dragOffset = 0;
					invalidate();
				}
				else if(Math.abs(dragOffset) >(slideRange/2) && (Math.abs(dragOffset) <=slideRange) && Math.abs(dragOffset)>(slideRange/10)){
					// The sign gives the new state: only an off switch can move right, so a
					// positive offset turns it on.
					dragOffset = dragOffset>0 ? slideRange : -slideRange;
					checked = dragOffset>0;
					if (checked) {
						currentBitmap = onBitmap;
					} else {
						currentBitmap = offBitmap;
					}
					if(listener!=null){
						listener.onSwitchChanged(this, checked);
					}
					invalidate();
					dragOffset = 0;					
				}
				else if(dragOffset==0 && dragged){
					dragOffset = 0;
					dragged = false;
				}
				else {
					handled = super.onTouchEvent(event);
				}
				
				break;

			case MotionEvent.ACTION_MOVE:
				moveX = event.getX();
				dragOffset = (int) (moveX-downX);

				// Movement is blocked toward the side the switch already sits on: an on switch
				// only moves left, and an off switch only moves right.
				if((!checked&&dragOffset<0) || (checked&&dragOffset>0)){
					dragOffset = 0;
				}
				if(Math.abs(dragOffset)>slideRange/10){
					dragged = true;
				}
				// Clamps the offset so the thumb window never leaves the thumb image.
				if(Math.abs(dragOffset)>slideRange){
					dragOffset = dragOffset>0 ? slideRange : -slideRange;
				}
				invalidate();
				break;
			default:
				invalidate();
				handled = super.onTouchEvent(event);
				break;
		}
		return handled;
	}

	public void setOnSwitchChangeListener(SwitchChangeListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The offset is set and then reset to 0 after the swap, so any later draw uses the new
		// checked state at rest.
		dragOffset = checked ? slideRange : -slideRange;
		checked = !checked;
		if (checked) {
			currentBitmap = onBitmap;
		} else {
			currentBitmap = offBitmap;
		}
		if(listener!=null){
			listener.onSwitchChanged(this,checked);
		}
		invalidate();
		dragOffset = 0;
	}
}
