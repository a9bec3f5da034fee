package com.tencent.platform.vipgift.widget;

import android.view.View;

/**
 * Told of clicks in a GiftShowLinearLayout: an item at its adapter position, or the "more" link
 * (position -2).
 */
public interface GiftItemListener {
	/**
	 * position is the adapter position of the tapped item.
	 */
	public void onItemClick(View view, int position);

	/**
	 * position is always -2 here.
	 */
	public void onMoreClick(View view, int position);
}
