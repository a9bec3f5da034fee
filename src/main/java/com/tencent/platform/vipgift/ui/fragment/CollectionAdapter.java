/*
 * Binds the fragment's collection gift list to item_collection rows, each showing period,
 * description, game, value and icon. Rows whose gift has started count down in days, hours and
 * minutes. Other rows show a month and day preview plus a reminder button wired to
 * ReminderClickListener; that request's result later sets the gift's notify flag and calls
 * notifyDataSetChanged here. Views are recycled through a CollectionViewHolder kept as the row
 * tag.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.paltform.net.image.ImageLoader;
import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.R;

import java.util.List;

class CollectionAdapter extends BaseAdapter {
	final DynamicFragment fragment;
	/**
	 * Set by registerDataSetObserver; notifyDataSetChanged calls it directly, so that registration
	 * must happen before any change notice.
	 */
	private DataSetObserver observer;
	private Context context;
	private List gifts;
	private ImageLoader imageLoader;
	private RelativeLayout.LayoutParams itemLayoutParams;

    CollectionAdapter(DynamicFragment fragment, Context context, List gifts) {
		this.fragment = fragment;
		this.context = context;
		this.gifts = gifts;
		imageLoader = ImageLoader.getInstance(context);
        // One params object, three quarters of the screen wide, is shared by every row; with
        // screenWidth 1080 the width is 1080 * 3 / 4 = 810.
        itemLayoutParams = new RelativeLayout.LayoutParams(
                (fragment.screenWidth) * 3 / 4,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Skips the base class and signals only the observer last passed to registerDataSetObserver.
	 */
	public void notifyDataSetChanged() {
		observer.onChanged();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		this.observer = observer;
	}

	@Override
	public int getCount() {
		return gifts != null ? gifts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the gift, so callers read gifts directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new CollectionViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.item_collection, null);
			holder.allView = view.findViewById(R.id.item_collection_all);
			holder.numText = (TextView) view
					.findViewById(R.id.item_collection_num);
			holder.nameText = (TextView) view
					.findViewById(R.id.item_collection_name);
			holder.titleText = (TextView) view
					.findViewById(R.id.item_collection_title);
			holder.valueText = (TextView) view
					.findViewById(R.id.item_collection_value);
			holder.iconView = (ImageView) view
					.findViewById(R.id.item_collection_img);
			holder.stateText = (TextView) view.findViewById(R.id.collection_tv1);
			holder.firstNumText = (TextView) view.findViewById(R.id.collection_tv2);
			holder.firstUnitText = (TextView) view.findViewById(R.id.collection_tv3);
			holder.secondNumText = (TextView) view.findViewById(R.id.collection_tv4);
			holder.secondUnitText = (TextView) view.findViewById(R.id.collection_tv5);
			holder.minuteNumText = (TextView) view.findViewById(R.id.collection_tv6);
			holder.minuteUnitText = (TextView) view.findViewById(R.id.collection_tv7);
			holder.notifyView = (TextView) view.findViewById(R.id.collection_notify);
			view.setTag(holder);
			holder.allView.setLayoutParams(itemLayoutParams);
		} else {
			holder = (CollectionViewHolder) convertView.getTag();
			view = convertView;
		}

		// Positions outside the list leave a recycled row showing its previous content.
		if (position >= 0 && position <= gifts.size() - 1) {
			GameGiftInfo info = (GameGiftInfo) gifts.get(position);
			holder.numText.setText("第" + info.getPeriod() + "期");
			holder.nameText.setText(info.getGiftDec());
			holder.titleText.setText(info.getGameName());
			holder.valueText.setText(Html.fromHtml("价值："
					+ "<font color=\"red\">" + info.getGiftValue()
					+ "</font>Q币"));
			String giftIconUrl = info.getGameIcon();
			imageLoader.display( giftIconUrl,
					holder.iconView, R.drawable.nomal_bg_90_90);
			if (info.isStarted()) {
				// Milliseconds become whole minutes; 90,000,000 ms gives 1500 minutes, shown below
				// as 01 days, 01 hours (1500 / 60 % 24) and 00 minutes.
				long timeTmp = info.getTimeTmp() /1000/ 60;
				holder.stateText.setText(R.string.collection_end);

				long amount = timeTmp / 60 / 24;
				// Values up to 9 get a leading zero so each field shows two digits, as 7 becomes
				// 07.
				holder.firstNumText.setText(amount > 9 ? (amount + "") : ("0" + amount));
				holder.firstNumText.setBackgroundResource(R.drawable.time_bg);
				holder.firstUnitText.setText(R.string.day);

				amount = timeTmp / 60 % 24;
				holder.secondNumText.setText(amount > 9 ? (amount + "") : ("0" + amount));
				holder.secondNumText.setBackgroundResource(R.drawable.time_bg);
				holder.secondUnitText.setText(R.string.hour);

				amount = timeTmp % 60;
				holder.minuteNumText.setText(amount > 9 ? (amount + "") : ("0" + amount));
				holder.minuteUnitText.setText(R.string.minute);

				// Visibility is set in both branches because a recycled row may carry the other
				// state; INVISIBLE keeps the reminder button's space.
				holder.minuteNumText.setVisibility(View.VISIBLE);
				holder.minuteUnitText.setVisibility(View.VISIBLE);
				holder.notifyView.setVisibility(View.INVISIBLE);
			} else {
				holder.stateText.setText("下期预告");
				String t1 = info.getT1();
				holder.firstNumText.setText(t1);
				holder.firstNumText.setBackgroundResource(R.drawable.black_bg);
				holder.firstUnitText.setText("月");

				String t2 = info.getT2();
				holder.secondNumText.setText(t2);
				holder.secondNumText.setBackgroundResource(R.drawable.black_bg);
				holder.secondUnitText.setText("日");

				// GONE removes the minute fields from the layout, since a preview shows only month
				// and day.
				holder.minuteNumText.setVisibility(View.GONE);
				holder.minuteUnitText.setVisibility(View.GONE);
				
				holder.notifyView.setVisibility(View.VISIBLE);
				// A gift that already has a reminder gets a disabled button; a new listener is
				// attached on each bind so the click acts on this row's gift.
				holder.notifyView.setEnabled(!info.isNotify());
				holder.notifyView.setText(info.isNotify() ? "已提醒" : "提醒我");
				holder.notifyView.setOnClickListener(new ReminderClickListener(this, info));
			}
		}

		return view;
	}
}
