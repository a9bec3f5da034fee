/*
 * Supplies the rows of the task center's cyclic wheel from the activity's task list. Each task
 * gets a row built from include_task, and one more row after the last task shows the task_head
 * section with the total. A single task instead gives three rows: the task, a row showing only the
 * task_tail section, and the total row. getView reuses recycled task rows through a TaskViewHolder
 * tag, while the extra rows are always inflated fresh. The activity edits the list and calls
 * notifyDataChanged, which notifies the one registered observer.
 */
package com.tencent.platform.vipgift.ui.my;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.paltform.net.model.Mission;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.widget.FaceWidget;
import com.tencent.platform.vipgift.widget.wheelview.adapter.WheelAdapter;

import java.util.List;

class TaskWheelAdapter implements WheelAdapter {

    final TaskCenterActivity activity;
    private Context context;
    /**
     * The same list object the activity holds as taskList, so edits made there show up here
     * without building a new adapter.
     */
    private List tasks;

    public TaskWheelAdapter(TaskCenterActivity activity,
            Context context,
            List tasks) {
        this.activity = activity;
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        // Examples: 0 tasks give 0 rows, 1 task gives 3, and 4 tasks give 5, the last one being
        // the total row.
        int count = 0;
        if (tasks.size() == 0) {
            count = 0;
        } else {
            if (tasks.size() > 1) {
                count = tasks.size() + 1;
            } else {
                count = 3;
            }
        }
        return count;
    }

    @Override
    public View getView(int index,
            View view,
            ViewGroup parent) {
        // With one task, index 0 is the task itself, index 1 shows only the task_tail section, and
        // index 2 shows the task_head section with a total of 1.
        if (activity.taskList.size() == 1) {
            if (index == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.include_task_tail,
                        null);
                view.findViewById(R.id.task_head).setVisibility(View.GONE);
                view.findViewById(R.id.task_tail).setVisibility(View.VISIBLE);
                return view;
            } else if (index == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.include_task_tail,
                        null);
                view.findViewById(R.id.task_head).setVisibility(View.VISIBLE);
                view.findViewById(R.id.task_tail).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.task_tv_tail)).setText(Html.fromHtml("一共<font color=red>1</font>个任务"));
                return view;
            }
        }

        // For two or more tasks, the row right after the last task (index equal to size) shows the
        // total in red; for example, 4 tasks put it at index 4.
        if (index == activity.taskList.size()) {
            view = LayoutInflater.from(context).inflate(R.layout.include_task_tail,
                    null);
            view.findViewById(R.id.task_head).setVisibility(View.VISIBLE);
            view.findViewById(R.id.task_tail).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.task_tv_tail)).setText(Html.fromHtml("一共<font color=red>"
                    + activity.taskList.size() + "</font>个任务"));
            return view;
        }

        TaskViewHolder holder;
        // Extra rows carry no tag, so a recycled one fails this check and a fresh task row is
        // inflated rather than casting a missing holder.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.include_task,
                    null);
            holder = new TaskViewHolder(this);
            holder.background = (RelativeLayout) view.findViewById(R.id.task_bg);
            holder.icon = (ImageView) view.findViewById(R.id.task_iv_icon);
            holder.title = (TextView) view.findViewById(R.id.task_title);
            holder.target = (TextView) view.findViewById(R.id.task_target);
            holder.reward = (TextView) view.findViewById(R.id.task_reward);
            holder.progress = (FaceWidget) view.findViewById(R.id.task_progress);
            holder.button = (TextView) view.findViewById(R.id.task_btn);
            holder.num = (TextView) view.findViewById(R.id.task_num);
            view.setTag(holder);
        } else {
            holder = (TaskViewHolder) view.getTag();
        }

        // Only real task indexes read the list; the extra rows were already returned above.
        if (index >= 0 && index <= tasks.size() - 1) {
            Mission mission = (Mission) tasks.get(index);
            if (mission != null) {
                // Backgrounds alternate by index: even rows use task_nomal and odd rows task_hide.
                holder.background.setBackgroundResource(index % 2 == 0 ? R.drawable.task_nomal
                        : R.drawable.task_hide);

                // The icon shows only for statuses above 2; status 5 uses task_lost and any other
                // status above 2 uses task_ok.
                holder.icon.setVisibility(mission.getStatus() > 2 ? View.VISIBLE : View.GONE);
                holder.icon.setImageResource(mission.getStatus() == 5 ? R.drawable.task_lost
                        : R.drawable.task_ok);
                holder.title.setText(mission.getTitle());
                // Target and reward pass through Html.fromHtml, so any markup in them is rendered
                // rather than shown as text.
                holder.target.setText(Html.fromHtml("目标："
                        + mission.getTarget()));
                holder.reward.setText(Html.fromHtml("奖励："
                        + mission.getReward()));

                holder.progress.setRating(mission.getProgress(),
                        mission.getStep());

                // Text and colour follow the status: 0 accept (orange), 1 and 2 continue (yellow),
                // 3 claim (orange), 4 claimed and 5 expired (gray). Any other value leaves
                // whatever a recycled button last showed.
                switch (mission.getStatus()) {
                    case 0:
                        holder.button.setText("接受任务");
                        holder.button.setBackgroundResource(R.drawable.btn_draw_orange);
                        break;
                    case 1:
                        holder.button.setText("继续任务");
                        holder.button.setBackgroundResource(R.drawable.btn_draw_yellow);
                        break;
                    case 2:
                        holder.button.setText("继续任务");
                        holder.button.setBackgroundResource(R.drawable.btn_draw_yellow);
                        break;
                    case 3:
                        holder.button.setText("领取奖励");
                        holder.button.setBackgroundResource(R.drawable.btn_draw_orange);
                        break;
                    case 4:
                        holder.button.setText("已领取");
                        holder.button.setBackgroundResource(R.drawable.btn_draw_gray);
                        break;
                    case 5:
                        holder.button.setText("已过期");
                        holder.button.setBackgroundResource(R.drawable.btn_draw_gray);
                        break;
                }

                // The label is one-based, so index 2 of 5 tasks reads 3/5.
                holder.num.setText((index + 1) + "/" + tasks.size());
            }
        }
        return view;
    }

    @Override
    public View getEmptyView(View convertView,
            ViewGroup parent) {
        // No special view is supplied for the empty case.
        return null;
    }

    private DataSetObserver observer;

    /**
     * Keeps only one observer. Unregistering clears it.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        observer = dataSetObserver;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        observer = null;
    }

    /**
     * Called by TaskCenterActivity after it edits taskList or a mission's status. If no observer
     * is registered, the change is not announced and the wheel redraws only when it next asks for
     * views.
     */
    public void notifyDataChanged() {
        if (observer != null) {
            observer.onChanged();
        }
    }
}
