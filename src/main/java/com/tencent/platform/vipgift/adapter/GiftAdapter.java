/*
 * Binds a list of GameGiftInfo objects to list rows, with a large first row and smaller rows after
 * it. For each gift it fills the name and loads the icon through the ImageLoader obtained in the
 * constructor. It then writes either a tag and a count, when the total is positive, or the show
 * title and a red Q-coin value. A mode flag set from outside swaps the tag for the added time and
 * changes the wording after the count.
 */
package com.tencent.platform.vipgift.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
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

/**
 * 用于显示礼包列表
 */
@SuppressLint({ "InflateParams" })
public class GiftAdapter extends BaseAdapter {

    /**
     * 上下文信息
     */
    private Context context;

    /**
     * 礼包列表
     */
    private List gifts;

    // Read on every getView call, so a change affects only rows bound afterwards; the setter does
    // not itself ask the list to redraw.
    private boolean addedMode;

    private ImageLoader imageLoader;

    public GiftAdapter(Context ctx, List gifts) {
        super();
        this.context = ctx;
        this.gifts = gifts;
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the gift, so callers must read the gift from their
        // own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        // A fresh holder and row are made on every call, and the holder lives only for this bind.
        GiftViewHolder holder = new GiftViewHolder(this);

        // Row 0 gets the first layout and is marked large, which later picks the bigger drawable
        // for the icon; every other row uses the second layout.
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.inside_giftshowfirst, null);
            holder.large = true;
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.inside_giftshowsecond, null);
            holder.large = false;
        }

        // Positions outside the list skip binding, and the row is returned with its layout's
        // default content.
        if (position >= 0 && position <= gifts.size() - 1) {
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.typeText = (TextView) convertView.findViewById(R.id.name_type);
            holder.valueText = (TextView) convertView.findViewById(R.id.value);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);

            final GameGiftInfo info = (GameGiftInfo) gifts.get(position);
            if (info != null) {
                holder.name.setText(info.getGameName());

                // The drawable id passed to the loader matches the row size: nomal_bg_360_280 for
                // the large row, nomal_bg_90_90 otherwise.
                if (holder.large) {
                    imageLoader.display(
                            info.getGameIcon(),
                            holder.icon,
                            R.drawable.nomal_bg_360_280
                    );
                } else {
                    imageLoader.display(
                            info.getGameIcon(),
                            holder.icon,
                            R.drawable.nomal_bg_90_90
                    );
                }

                // A positive total switches the row to the tag-and-count form; zero or a negative
                // total falls back to the show title and the formatted gift value.
                if (info.getTotalNum() > 0) {
                    String tag = info.getGiftShowTitle();
                    if (info.getInput() != null) {
                        // Input is split on a literal "|", so "a|b|c" gives 3 and the tag reads
                        // "3款礼包"; an input of one id keeps the title.
                        final String[] ids =info.getInput().split("\\|");
                        if (ids.length > 1) {
                            // 当礼包有多款时，显示包含的款数
                            tag = "<font color=\"red\">" + ids.length + "款</font>礼包";
                        }
                    }

                    // In added mode the added time replaces whatever tag was built above,
                    // including the multi-count form.
                    if (addedMode) {
                        tag = "<font color=\"red\">" + info.getAddedTime() + "</font>";
                    }

                    holder.typeText.setText(Html.fromHtml(tag));
                    // Below 1000 the exact number is shown; above 10000 it is rounded up to
                    // ten thousands (25000 gives "3万"); otherwise up to thousands (1000 gives
                    // "1千", 1500 gives "2千", and exactly 10000 gives "10千").
                    final String giftNum = info.getTotalNum() < 1000 ? info
                            .getTotalNum()
                            + ""
                            : (info.getTotalNum() > 10000 ? ((info
                            .getTotalNum() + 9999) / 10000)
                            + "万"
                            : ((info.getTotalNum() + 999) / 1000) + "千");

                    // The suffix follows the same mode flag, so 1500 in normal mode reads
                    // "2千人已领取".
                    holder.valueText.setText(giftNum
                            + (addedMode ? "人进驻" : "人已领取"));
                } else {
                    holder.typeText.setText(info.getGiftShowTitle());
                    holder.valueText
                            .setText(formatGiftValue(info.getGiftValue()));
                }
            }
        }
        return convertView;
    }

    // Wraps the value in red between the "价值：" prefix and the "Q币" suffix, so "10" renders as
    // 价值：10Q币 with the 10 in red; a null value becomes the text "null" through string
    // concatenation.
    private Spanned formatGiftValue(String value) {
        return Html.fromHtml("价值：" + "<font color=\"red\">" + value + "</font>"
                + "Q币");
    }

    public void setAddedMode(boolean addedMode) {
        this.addedMode = addedMode;
    }
}
