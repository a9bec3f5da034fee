/*
 * Passes the wheel's selection to TaskCenterActivity.onTaskSelected when the selected index falls
 * on a real task.
 */
package com.tencent.platform.vipgift.ui.my;

import com.tencent.paltform.net.model.Mission;
import com.tencent.platform.vipgift.widget.wheelview.OnItemSelectedListener;
import com.tencent.platform.vipgift.widget.wheelview.WheelView;

class TaskWheelListener implements OnItemSelectedListener {

    final TaskCenterActivity activity;

    TaskWheelListener(TaskCenterActivity taskCenterActivity) {
        activity = taskCenterActivity;
    }

    @Override
    public void onItemSelected(WheelView wheel, int index) {
        // Indexes at or beyond taskList.size() belong to the adapter's extra rows, so selecting
        // them does nothing.
        if (index >= 0 && index <= activity.taskList.size() - 1) {
            Mission mission = (Mission) activity.taskList.get(index);
            activity.onTaskSelected(mission);
        }
    }
}
