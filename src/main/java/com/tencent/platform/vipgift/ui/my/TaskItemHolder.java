/*
 * Caches one mission row's icon, title, target, status text and jump views for reuse.
 */
package com.tencent.platform.vipgift.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TaskItemHolder {
	ImageView icon;
	TextView name;
	TextView assist;
	TextView info;
	View jumpButton;
	final TaskAdapter adapter;

	TaskItemHolder(TaskAdapter adapter) {
		this.adapter = adapter;
	}
}
