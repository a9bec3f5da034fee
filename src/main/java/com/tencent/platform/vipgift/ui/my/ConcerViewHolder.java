/*
 * Caches one followed-game row's icon, name, gift label and hot-number views so recycled rows skip
 * findViewById.
 */
package com.tencent.platform.vipgift.ui.my;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.platform.vipgift.widget.HotNumView;

class ConcerViewHolder {
	ImageView icon;
	TextView name;
	TextView assist;
	HotNumView hotNum;
	final ConcerAdapter adapter;

	ConcerViewHolder(ConcerAdapter adapter) {
		this.adapter = adapter;
	}
}
