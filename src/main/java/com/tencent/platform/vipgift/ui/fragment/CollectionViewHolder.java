package com.tencent.platform.vipgift.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the collection row's child views so that a recycled row skips findViewById.
 */
class CollectionViewHolder {
	/**
	 * The adapter whose rows this holder serves.
	 */
	final CollectionAdapter adapter;

	/**
	 * All view fields start null until the adapter fills them.
	 */
	View allView;
	TextView numText;
	TextView nameText;
	TextView titleText;
	TextView valueText;
	ImageView iconView;
	TextView stateText;
	TextView firstNumText;
	TextView firstUnitText;
	TextView secondNumText;
	TextView secondUnitText;
	TextView minuteNumText;
	TextView minuteUnitText;
	TextView notifyView;

	CollectionViewHolder(CollectionAdapter adapter) {
		this.adapter = adapter;
	}
}
