/*
 * Feeds a list of game gift entries into list rows, each showing the game icon, the game name and
 * a two-colour count of gifts. getView inflates a row once, caches its child views in a
 * GiftViewHolder stored as the view's tag, and reuses that holder when the list recycles the row.
 * The constructor reads both colours from resources, and formatGiftCount applies them to every
 * row.
 */
package com.tencent.platform.vipgift.ui.other;

import android.annotation.SuppressLint;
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

class GiftAdapter extends BaseAdapter {
    final SearchActivity activity;
    /**
     * Raw list of GameGiftInfo items; getView casts each element, and a null list makes getCount
     * report zero rows.
     */
    private List gifts;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
	private int highlightColor;// 拼接文字的高亮部分颜色
	private int suffixColor;// 拼接文字的普通部分颜色

    GiftAdapter(SearchActivity activity, Context context, List gifts) {
        this.activity = activity;
        this.gifts = gifts;
        imageLoader = ImageLoader.getInstance(context);
        inflater = LayoutInflater.from(context);
        this.highlightColor = context.getResources().getColor(R.color.c1);
		this.suffixColor = context.getResources().getColor(R.color.c4);
    }

    @Override
    public int getCount() {
        return gifts != null ? gifts.size() : 0;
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
        View view;
        GiftViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.listitem_myconcer, null);
            holder = new GiftViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.item_concer_iv_icon);
            holder.nameText = (TextView) view.findViewById(R.id.item_concer_tv_name);
            holder.assistText = (TextView) view.findViewById(R.id.item_concer_tv_assist);
            holder.splitView = view.findViewById(R.id.split);
            // The split line, hot-number badge and jump arrow are hidden only here, at inflation;
            // no later code shows them, so recycled rows keep them hidden.
            holder.splitView.setVisibility(View.GONE);
            holder.hotNumView = (HotNumView) view.findViewById(R.id.item_concer_hotnum);
            holder.hotNumView.setVisibility(View.GONE);

            holder.jumpView = view.findViewById(R.id.item_concer_jump);
            holder.jumpView.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row already carries its holder as tag, so no findViewById lookups are
            // repeated.
            holder = (GiftViewHolder) view.getTag();

        }
        if (position >= 0 && position <= gifts.size()) {
            GameGiftInfo info = (GameGiftInfo) gifts.get(position);
            // A null entry leaves the recycled row's previous icon and texts in place, since
            // nothing resets them.
            if (info != null) {
                imageLoader.display(info.getGameIcon(), holder.icon, R.drawable.nomal_bg_90_90);
                holder.nameText.setText(info.getGameName());
				holder.assistText.setText(formatGiftCount(info.getGiftNum()));
            }
        }
        return view;
    }

    /**
	 * x个礼包
	 */
	public SpannableString formatGiftCount(int giftNum) {
		SpannableString highlightSpan = new SpannableString(giftNum + "个礼包");
		// Worked example: giftNum 12 gives the text "12个礼包" of length 5, and highlightLength is
		// "12个".length() = 3, so characters 0 to 3 take highlightColor and 3 to 5 take
		// suffixColor.
		int highlightLength = (giftNum + "个").length();
		highlightSpan.setSpan(new ForegroundColorSpan(highlightColor), 0, highlightLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		highlightSpan.setSpan(new ForegroundColorSpan(suffixColor), highlightLength, highlightSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return highlightSpan;
	}
}
