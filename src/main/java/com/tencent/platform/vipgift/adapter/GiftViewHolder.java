/*
 * Holds the views of one gift row and whether it is the large first row.
 */
package com.tencent.platform.vipgift.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GiftViewHolder {
    TextView name, typeText, valueText;
    ImageView icon;
	/**
	 * 指定是否为最大的view
	 */
	boolean large;
	final GiftAdapter adapter;
	
	GiftViewHolder(GiftAdapter adapter) {
		this.adapter = adapter;
	}
}
