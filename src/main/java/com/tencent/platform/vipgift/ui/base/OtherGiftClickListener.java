/*
 * Handles clicks in a BaseInfoFragment's new-gift list, in the same way as the hot list but
 * reading fragment.newGifts. An item click appends the gift's config ID to its game URL and opens
 * the page in GeneralWebActivity. A "more" click with position -2 opens the page listing all gifts
 * of the category. Both handlers ignore clicks that VipGiftUtils reports as rapid repeats.
 */
package com.tencent.platform.vipgift.ui.base;

import android.content.Intent;
import android.view.View;

import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.GiftItemListener;

/*
 * 精彩礼包类别--更多
 *
 */
class OtherGiftClickListener implements GiftItemListener {
	final BaseInfoFragment fragment;

	OtherGiftClickListener(BaseInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position) {
		if(VipGiftUtils.isRapidRepeatClick())
			return;
		// Rejects positions outside newGifts, so an out-of-range index cannot throw.
		if(position >= 0 && position <= fragment.newGifts.size() - 1){
			String url = fragment.newGifts.get(position).getGameUrl();
			if(!url.contains("?"))
				url += "?GiftConfigID="+fragment.newGifts.get(position).getGiftConfigID();
			else
				url += "&GiftConfigID="+fragment.newGifts.get(position).getGiftConfigID();
			Intent intent = new Intent(fragment.getActivity(),GeneralWebActivity.class);
			// The third value is category*2+5, so category 3 gives "11". It stays odd, apart from
			// the even values the hot list sends.
			intent.putExtra("info", new WebviewModel(url, "",
					String.valueOf(fragment.category*2 + 5),
					fragment.newGifts.get(position).getGiftId(), true));
				fragment.startActivity(intent);
		}
	}

	@Override
	public void onMoreClick(View view, int position) {
		if(VipGiftUtils.isRapidRepeatClick())
			return;
		String[] title = new String[]{"动态","手游","页游","端游"};
		String[] urls = new String[]{"","http://portal.example/gamevipapp/portal/html/game-sylist.shtml",
				"http://portal.example/gamevipapp/portal/html/game-yylist.shtml",
				"http://portal.example/gamevipapp/portal/html/game-dylist.shtml"};
		// Only position -2 acts. Category 0 indexes an empty URL, and a category above 3 throws
		// ArrayIndexOutOfBoundsException.
		if(position == -2){
			Intent intent = new Intent(fragment.getActivity(),GeneralWebActivity.class);
			intent.putExtra("info", new WebviewModel(urls[fragment.category],title[fragment.category]+"全部礼包","","",false));
			fragment.startActivity(intent);
		}
	}

}
