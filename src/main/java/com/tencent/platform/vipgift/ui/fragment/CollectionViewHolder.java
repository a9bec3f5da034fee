package com.tencent.platform.vipgift.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the collection row's child views so that a recycled row skips findViewById.
 */
class CollectionViewHolder {
	final CollectionAdapter adapter;

	View allView;
	TextView numText;
	TextView nameText;
	TextView titleText;
	TextView valueText;
	ImageView iconView;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	TextView tv4;
	TextView tv5;
	TextView tv6;
	TextView tv7;
	TextView notifyView;

	CollectionViewHolder(CollectionAdapter adapter) {
		this.adapter = adapter;
	}
}
