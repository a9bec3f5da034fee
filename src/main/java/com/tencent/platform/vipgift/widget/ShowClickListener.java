/*
 * Sends a click in a GiftShowLinearLayout to its listener: index -2 goes to onMoreClick, any other
 * index to onItemClick. Both receive the view given at construction, not the clicked one.
 */
package com.tencent.platform.vipgift.widget;

import android.view.View;

class ShowClickListener implements View.OnClickListener {
	final GiftShowLinearLayout layout;
	private final int index;
	private final View view;

	ShowClickListener(GiftShowLinearLayout layout, int index, View view) {
		this.layout = layout;
		this.index = index;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the click is dropped.
		if (layout.listener != null) {
			if (index == -2) {
				layout.listener.onMoreClick(view, index);
			} else {
				layout.listener.onItemClick(view, index);
			}
		}
	}
}
