/*
 * Caches the four row views ConcernAdapter looks up on inflation so recycled rows skip
 * findViewById lookups.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.platform.vipgift.widget.HotNumView;

class ConcernViewHolder {
	 final ConcernAdapter adapter;
	
	ImageView icon;
	TextView nameView;
	TextView assistView;
	HotNumView hotNumView;

	ConcernViewHolder(ConcernAdapter adapter) {
		this.adapter = adapter;
	}
}
