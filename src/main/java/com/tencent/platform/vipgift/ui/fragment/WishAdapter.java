/*
 * Binds the fragment's wish list to listitem_mywish rows showing icon, name and a two colour want
 * count. Each row takes one of three states from the gift: not wished, with an enabled want
 * button; wished, with a disabled one; or wished and owned, with a receive button and an owned
 * icon beside the name. Both buttons get a GiftClickListener carrying the gift and a type.
 * GiftMessageHandler updates want counts and states, then calls notifyDataSetChanged.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import java.util.List;

class WishAdapter extends BaseAdapter {
	final DynamicFragment fragment;
	
	private List gifts;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	/**
	 * Colours for the number and the rest of formatWantCount's text.
	 */
	private int countColor;
	private int textColor;

    WishAdapter(DynamicFragment fragment, Context context, List gifts, String name) {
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
		GiftViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.listitem_mywish, null);
			holder = new GiftViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.item_wish_iv_icon);
			holder.nameText = (TextView) view
					.findViewById(R.id.item_wish_tv_name);
			holder.wantCountText = (TextView) view
					.findViewById(R.id.item_wish_tv_assist);
			holder.wantButton = (TextView) view.findViewById(R.id.item_want);
			holder.receiveButton = (TextView) view.findViewById(R.id.item_receive);
			holder.splitView = view.findViewById(R.id.split);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GiftViewHolder) convertView.getTag();
		}
		// Out of range positions leave a recycled row unchanged.
		if (position >= 0 && position <= gifts.size() - 1) {
			GameGiftInfo gift = (GameGiftInfo) gifts.get(position);
			if (gift != null) {
				imageLoader.display(gift.getGameIcon(),
						holder.icon, R.drawable.nomal_bg_90_90);
				holder.nameText.setText(gift.getGameName());
				holder.wantCountText.setText(formatWantCount(gift.getWantNum()));
				// isHave matters only once the gift is wished.
				if (gift.isWantState()) {
					if (gift.isHave()) {
						holder.wantButton.setVisibility(View.GONE);
						holder.receiveButton.setVisibility(View.VISIBLE);
                        Drawable drawable = fragment.getResources().getDrawable(
								R.drawable.icon_have);
						holder.nameText.setCompoundDrawablesWithIntrinsicBounds(
								null, null, drawable, null);
					} else {
						// The owned icon is cleared and both button visibilities are set in every
						// branch, since a recycled row may still show another gift's state.
						holder.nameText.setCompoundDrawables(null, null,
								null, null);
						holder.wantButton.setVisibility(View.VISIBLE);
						holder.receiveButton.setVisibility(View.GONE);
						holder.wantButton.setText("已许愿");
						holder.wantButton.setEnabled(false);
					}
				} else {
					holder.nameText.setCompoundDrawables(null, null, null,
							null);
					holder.wantButton.setVisibility(View.VISIBLE);
					holder.receiveButton.setVisibility(View.GONE);
					holder.wantButton.setText("我想要");
					holder.wantButton.setEnabled(true);
				}
				// Listeners are made anew on each bind so clicks act on the gift now shown; type 0
				// is the want button and 1 the receive button.
				holder.wantButton.setOnClickListener(createClickListener(gift,
						0));
				holder.receiveButton.setOnClickListener(createClickListener(gift,
						1));
				// The divider is hidden only under the last row.
				holder.splitView
						.setVisibility(position == gifts.size() - 1 ? View.GONE
								: View.VISIBLE);
			}
		}
		return view;
	}

	private View.OnClickListener createClickListener(GameGiftInfo gift, int type) {
		return new GiftClickListener(this, type, gift);
	}

	/**
	 * A null count shows as 0; for "12" the result is 12人想要, with the first two characters in
	 * countColor and the rest in textColor.
	 */
	public SpannableString formatWantCount(String val) {
		if (val == null) {
			val = "0";
		}
		String value = val + "人想要";
		SpannableString asp = new SpannableString(value);
		int length = val.length();
		asp.setSpan(new ForegroundColorSpan(countColor), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		asp.setSpan(new ForegroundColorSpan(textColor), length, asp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return asp;
	}

}
