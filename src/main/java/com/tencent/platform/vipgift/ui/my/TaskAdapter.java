/*
 * Shows the user's missions in the followed-game row layout, with the badge hidden and a status
 * line and jump button shown instead. Row data comes from the activity's taskList, checked by
 * position. Item ids are positions, which the click listener uses to index taskList.
 */
package com.tencent.platform.vipgift.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.paltform.net.image.ImageLoader;
import com.tencent.paltform.net.model.Mission;
import com.tencent.paltform.net.util.ErrorMessages;
import com.tencent.platform.vipgift.R;

import java.util.List;

class TaskAdapter extends BaseAdapter {

	final MyTaskActivity activity;

	private List items;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	TaskAdapter(MyTaskActivity activity, Context context, List items) {
		this.activity = activity;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskItemHolder viewHolder = null;
		if (convertView == null) {
			// Reuses the followed-game layout; the next lines hide its hot-number view and show
			// its info text.
			convertView = inflater.inflate(R.layout.listitem_myconcer, null);
			viewHolder = new TaskItemHolder(TaskAdapter.this);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_concer_iv_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_concer_tv_name);
			viewHolder.assist = (TextView) convertView.findViewById(R.id.item_concer_tv_assist);
			convertView.findViewById(R.id.item_concer_hotnum).setVisibility(View.GONE);
			viewHolder.info = (TextView) convertView.findViewById(R.id.item_concer_info);
			viewHolder.info.setVisibility(View.VISIBLE);
			viewHolder.jumpButton = convertView.findViewById(R.id.item_concer_jump);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TaskItemHolder) convertView.getTag();
		}

		// getCount uses items but rows read taskList, so an index outside taskList leaves the row
		// as it was recycled.
		if (position >= 0 && position < activity.taskList.size()) {
			Mission gi = (Mission) activity.taskList.get(position);
			if (gi != null) {
				imageLoader.display(gi.getPicUrl(), viewHolder.icon, R.drawable.nomal_bg_90_90);
				viewHolder.name.setText(gi.getTitle());
				// The mission target is parsed as HTML, so any markup in it is rendered rather
				// than shown as text.
				viewHolder.assist.setText(Html.fromHtml(gi.getTarget()));
				// Only statuses 0 to 5 map to a message; any other value clears the line, so no
				// stale text survives recycling.
				viewHolder.info.setText((gi.getStatus() >= 0 && gi.getStatus() < 6) ? ErrorMessages.getErrorMessage(gi
						.getStatus()) : "");
				// The jump button is visible only for statuses 1, 2 and 3; otherwise it stays
				// INVISIBLE, keeping its space.
				if (gi.getStatus() > 0 && gi.getStatus() < 4) {
					viewHolder.jumpButton.setVisibility(View.VISIBLE);
				} else {
					viewHolder.jumpButton.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}
}
