/*
 * Caches the child views of one task row, so TaskWheelAdapter.getView can reuse a recycled row
 * through its tag instead of looking up each child again.
 */
package com.tencent.platform.vipgift.ui.my;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.platform.vipgift.widget.FaceWidget;

class TaskViewHolder {

    final TaskWheelAdapter adapter;

    TaskViewHolder(TaskWheelAdapter taskWheelAdapter) {
        adapter = taskWheelAdapter;
    }

    RelativeLayout background;
    ImageView icon;
    TextView title;
    TextView target;
    TextView reward;

    FaceWidget progress;
    TextView button;

    TextView num;
}
