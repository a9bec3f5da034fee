/*
 * Lays out shop props three to a row in a list, sizing each cell from the screen width and binding
 * a ShopGift plus a click listener to each visible cell. getCount reports rows rather than props,
 * and getView maps a row position to props position*3 to position*3+2. The last row may hold one
 * or two props, with unused cells made invisible. setItems swaps the backing list, and callers
 * refresh the view afterwards.
 */
package com.tencent.platform.vipgift.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.paltform.net.image.ImageLoader;
import com.tencent.paltform.net.model.ShopGift;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.PropItemRelative;

import java.util.List;

class PropAdapter extends BaseAdapter {

	final PropMarketActivity activity;

	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private int itemWidth;
	private int textColor;

	PropAdapter(PropMarketActivity activity, Context context, List items) {
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance(context);
		// Cell width is a third of the screen after 40dp of margins; with a 1080px screen and 40dp
		// as 120px, each cell is 320px.
		itemWidth = (activity.screenWidth - VipGiftUtils.dpToPx(context, 40.0F)) / 3;
		textColor = activity.getResources().getColor(R.color.c5);
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list gives no rows; otherwise the count rounds up, so 7 props give (7+2)/3 = 3
		// rows.
		if (items == null) {
			return 0;
		}
		// three props per row
		return (items.size() + 2) / 3;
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

		PropItemHolder holder;
		if (convertView == null) {
			holder = new PropItemHolder(PropAdapter.this);
			convertView = inflater.inflate(R.layout.listitem_prop, null);
			holder.propItem1 = (PropItemRelative) convertView.findViewById(R.id.prop1);
			holder.propItem2 = (PropItemRelative) convertView.findViewById(R.id.prop2);
			holder.propItem3 = (PropItemRelative) convertView.findViewById(R.id.prop3);
			// Each cell's height is set to the computed width, so cells come out square.
			holder.propItem1.setItemHeight(itemWidth);
			holder.propItem2.setItemHeight(itemWidth);
			holder.propItem3.setItemHeight(itemWidth);
			convertView.setTag(holder);
		} else {
			holder = (PropItemHolder) convertView.getTag();
		}

		// Rows below size/3 are full. With 7 props, rows 0 and 1 are full and row 2 takes the else
		// branch. With 6 props, size/3 is 2, which equals the row count, so no row reaches the
		// else branch.
		if (position <= items.size() / 3) {
			if (position < items.size() / 3) {
				holder.propItem1.bind((ShopGift) items.get(position * 3), imageLoader, activity.colorSelected, textColor);
				holder.propItem2.bind((ShopGift) items.get(position * 3 + 1), imageLoader, activity.colorSelected, textColor);
				holder.propItem3.bind((ShopGift) items.get(position * 3 + 2), imageLoader, activity.colorSelected, textColor);
				holder.propItem1.setOnClickListener(createClickListener((ShopGift) items.get(position * 3)));
				holder.propItem2.setOnClickListener(createClickListener((ShopGift) items.get(position * 3 + 1)));
				holder.propItem3.setOnClickListener(createClickListener((ShopGift) items.get(position * 3 + 2)));
				// Recycled rows may have been a short last row, so the second and third cells are
				// shown again here.
				holder.propItem2.setVisibility(View.VISIBLE);
				holder.propItem3.setVisibility(View.VISIBLE);
			} else {
				holder.propItem1.bind((ShopGift) items.get(position * 3), imageLoader, activity.colorSelected, textColor);
				holder.propItem1.setOnClickListener(createClickListener((ShopGift) items.get(position * 3)));
				// A remainder of 2 fills the second cell of the last row; a remainder of 1 leaves
				// it blank.
				if (items.size() % 3 == 2) {
					holder.propItem2.bind((ShopGift) items.get(position * 3 + 1), imageLoader, activity.colorSelected, textColor);
					holder.propItem2.setOnClickListener(createClickListener((ShopGift) items.get(position * 3 + 1)));
					holder.propItem2.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the blank cell's space, so the first cell
					// keeps its width.
					holder.propItem2.setVisibility(View.INVISIBLE);
				}
				holder.propItem3.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * A fresh listener is made on every bind, so a recycled cell always opens the prop it
	 * currently shows.
	 */
	private View.OnClickListener createClickListener(final ShopGift shopGift) {
		return new GameMallClickListener(this, shopGift);
	}
}
