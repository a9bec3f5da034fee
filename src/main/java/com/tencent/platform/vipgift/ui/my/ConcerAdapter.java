/*
 * Binds each followed game from the activity's displayList into a reused row holding its icon,
 * name, a two-colour gift-count label and a hot-number badge. getView first inflates or recovers a
 * ConcerViewHolder and then fills it from the entry at that position. The badge is forced to zero
 * for entries whose hot number is hidden for the current user. Item ids are plain positions, which
 * the click listener uses as displayList indexes.
 */
package com.tencent.platform.vipgift.ui.my;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.paltform.net.image.ImageLoader;
import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.widget.HotNumView;

import java.util.List;

/**
 * Adapter for followed games; rows read from activity.displayList, while getCount uses the list passed
 * in, so both must refer to the same data.
 */
class ConcerAdapter extends BaseAdapter {

	/**
	 * Owner activity whose displayList supplies the row data; the items field below only sizes the
	 * list.
	 */
	final MyConcerActivity activity;

	private List items;
	private int primaryColor;
	private int secondaryColor;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * User id checked against each entry's hidden-badge record when a row is bound.
	 */
	private String userId;

	ConcerAdapter(MyConcerActivity activity, Context context, List items, String userId) {
		this.activity = activity;
		this.items = items;
		this.userId = userId;
		imageLoader = ImageLoader.getInstance(context);
		inflater = LayoutInflater.from(context);
		// Colours for the count digits plus the first character after them, and for the rest of
		// the gift label.
		primaryColor = context.getResources().getColor(R.color.c1);
		secondaryColor = context.getResources().getColor(R.color.c4);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entry, so callers must read displayList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConcerViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_myconcer, null);
			viewHolder = new ConcerViewHolder(this);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_concer_iv_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_concer_tv_name);
			viewHolder.assist = (TextView) convertView.findViewById(R.id.item_concer_tv_assist);
			viewHolder.hotNum = (HotNumView) convertView.findViewById(R.id.item_concer_hotnum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ConcerViewHolder) convertView.getTag();
		}

		// Bounds are checked against displayList because getCount uses items; a row past its end
		// is returned with stale or empty content.
		if (position >= 0 && position < activity.displayList.size()) {
			GameGiftInfo gi = (GameGiftInfo) activity.displayList.get(position);
			if (gi != null) {
				imageLoader.display(gi.getGameIcon(), viewHolder.icon, R.drawable.nomal_bg_90_90);
				viewHolder.name.setText(gi.getGameName());
				viewHolder.assist.setText(formatGiftCount(gi.getGiftNum()));
				// Writes zero into the shared model entry itself, so later binds and the badge
				// show 0 without checking again.
				if (gi.getHotNum() > 0 && gi.isHotNumHiddenFor(userId)) {
					gi.setHotNum(0);
				}
				viewHolder.hotNum.setNum(gi.getHotNum());
			}
		}
		return convertView;
	}

	/**
	 * For count 12 the text is "12个礼包" and countLength is 3, so characters 0 to 3 take
	 * primaryColor and the remaining two take secondaryColor.
	 */
	public SpannableString formatGiftCount(int count) {
		SpannableString formatted = new SpannableString(count + "个礼包");
		int countLength = (count + "个").length();
		formatted.setSpan(new ForegroundColorSpan(primaryColor), 0, countLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		formatted.setSpan(new ForegroundColorSpan(secondaryColor), countLength, formatted.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return formatted;
	}
}
