/*
 * Binds the followed games list to listitem_myconcer rows with icon, name, a two colour gift count
 * and a hot number badge. The fragment's innerUserId decides whether a gift's hot number is
 * cleared before display. Row views are cached in a ConcernViewHolder stored as the view tag.
 */
package com.tencent.platform.vipgift.ui.fragment;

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

// 关注的游戏列表
class ConcernAdapter extends BaseAdapter {
	final DynamicFragment fragment;
	
	private List gifts;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * Colours for the count part and the trailing text of formatGiftCount, read once from
	 * resources.
	 */
	private int countColor;
	private int textColor;

    ConcernAdapter(DynamicFragment fragment, Context context, List gifts, String name) {
		this.fragment = fragment;
		this.gifts = gifts;
		imageLoader = ImageLoader.getInstance(context);
		inflater = LayoutInflater.from(context);
		countColor = context.getResources().getColor(R.color.c1);
		textColor = context.getResources().getColor(R.color.c4);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return gifts != null ? gifts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the gift.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConcernViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.listitem_myconcer, null);
			holder = new ConcernViewHolder(this);
			// Background and divider are changed only when a row is inflated; recycled rows come
			// from this adapter and keep those settings.
			View allView = view.findViewById(R.id.item_concer_all);
            allView.setBackgroundColor(fragment.getResources().getColor(
					R.color.transparent));
			View split = view.findViewById(R.id.split);
			split.setVisibility(View.GONE);
			holder.icon = (ImageView) view
					.findViewById(R.id.item_concer_iv_icon);
			holder.nameView = (TextView) view
					.findViewById(R.id.item_concer_tv_name);
			holder.assistView = (TextView) view
					.findViewById(R.id.item_concer_tv_assist);
			holder.hotNumView = (HotNumView) view
					.findViewById(R.id.item_concer_hotnum);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ConcernViewHolder) convertView.getTag();
		}
		if (position >= 0 && position <= gifts.size()) {
			// A null entry leaves the row as it was.
			GameGiftInfo gift = (GameGiftInfo) gifts.get(position);
			if (gift != null) {
				imageLoader.display( gift.getGameIcon(),
						holder.icon, R.drawable.nomal_bg_90_90);
				holder.nameView.setText(gift.getGameName());
				holder.assistView.setText(formatGiftCount(gift.getGiftNum()));
				// A hidden hot number is written back to the gift as 0, so later binds of the same
				// object show zero without checking again.
				if (gift.getHotNum() > 0) {
					if (gift.isHotNumHiddenFor(fragment.innerUserId)) {
						gift.setHotNum(0);
					}
				}
				holder.hotNumView.setNum(gift.getHotNum());
			}
		}
		return view;
	}

	/**
	 * Builds a span string from a count such as 5, giving 5个礼包 with 5个 (length 2) in countColor
	 * and the rest in textColor.
	 */
	public SpannableString formatGiftCount(int giftNum) {
		String value = giftNum + "个礼包";
		SpannableString asp = new SpannableString(value);
		String countPart = giftNum + "个";
		int length = countPart.length();
		asp.setSpan(new ForegroundColorSpan(countColor), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		asp.setSpan(new ForegroundColorSpan(textColor), length, asp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return asp;
	}

}
