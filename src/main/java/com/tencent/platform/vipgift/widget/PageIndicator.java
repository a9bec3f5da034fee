package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page dots, the current one in full colour; tapping a dot hands its page to the
 * TagCallback.
 */
public class PageIndicator extends LinearLayout {
	/**
	 * May be null. Set through setCallback or setTagCallback.
	 */
	TagCallback tagCallback;
	private final int color;

	// mode names the dot style of the caller; every mode draws the same round dots.
	public PageIndicator(Context context, int count, int color, int mode) {
		super(context);
		this.color = color;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Dots are 8 dp square with a 4 dp margin on every side, e.g. density 2 gives 16 px dots
		// and 8 px margins.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(context);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, size / 2, size / 2, size / 2);
			// The tag is the dot's page index, which TagClickListener reads.
			dot.setTag(i);
			dot.setOnClickListener(new TagClickListener(this));
			addView(dot, params);
		}
		// Page 0 starts highlighted, which needs count of at least 1 to show.
		setCurrentPage(0);
	}

	public void setCallback(TagCallback callback) {
		this.tagCallback = callback;
	}

	/**
	 * Alias of setCallback.
	 */
	public void setTagCallback(TagCallback callback) {
		setCallback(callback);
	}

	public void setCurrentPage(int page) {
		for (int i = 0; i < getChildCount(); i++) {
			// A fresh drawable per dot on every call, so no drawable is shared between dots.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// Other dots use the same colour at alpha 0x66 (102 of 255, about 40%).
			dot.setColor(i == page ? color : Color.argb(0x66, Color.red(color), Color.green(color), Color.blue(color)));
			// An out-of-range page leaves every dot dim.
			getChildAt(i).setBackgroundDrawable(dot);
			getChildAt(i).setSelected(i == page);
		}
	}

	/**
	 * Alias of setCurrentPage.
	 */
	public void setCurrentItem(int page) {
		setCurrentPage(page);
	}

	/**
	 * Alias of setCurrentPage.
	 */
	public void selectPage(int page) {
		setCurrentPage(page);
	}
}
