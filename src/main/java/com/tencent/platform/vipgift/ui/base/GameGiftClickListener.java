/*
 * Handles clicks in a BaseInfoFragment's hot-gift list. An item click looks up the gift in
 * fragment.hotGifts, appends its config ID to the gift's game URL and opens that page in
 * GeneralWebActivity. A "more" click with position -2 opens the page listing all gifts of the
 * fragment's category. Both handlers ignore clicks that VipGiftUtils reports as rapid repeats.
 */
package com.tencent.platform.vipgift.ui.base;

import android.content.Intent;
import android.view.View;

import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.GiftItemListener;

class GameGiftClickListener implements GiftItemListener{
	final BaseInfoFragment fragment;
	
	
	GameGiftClickListener(BaseInfoFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(View view, int position) {
		if(VipGiftUtils.isRapidRepeatClick())
			return;
		// Rejects positions outside hotGifts, so a stale or -1 position from the layout cannot
		// throw IndexOutOfBoundsException.
		if(position >= 0 && position <= fragment.hotGifts.size() - 1){		//防止越界
			String url = fragment.hotGifts.get(position).getGameUrl();
			if(!url.contains("?"))
				url += "?GiftConfigID="+fragment.hotGifts.get(position).getGiftConfigID();
			else
				url += "&GiftConfigID="+fragment.hotGifts.get(position).getGiftConfigID();
			Intent intent = new Intent(fragment.getActivity(),GeneralWebActivity.class);
			// The third value is category*2+4, so category 3 gives "10". OtherGiftClickListener
			// uses +5, which keeps the two lists' values apart.
			intent.putExtra("info", new WebviewModel(url, "",
					String.valueOf(fragment.category*2 + 4),
					fragment.hotGifts.get(position).getGiftId(), true));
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
		// Only position -2 opens a page. The arrays are indexed by category, so category 0 gets an
		// empty URL with the title "动态全部礼包", and a category outside 0–3 throws.
		if(position == -2){
			Intent intent = new Intent(fragment.getActivity(),GeneralWebActivity.class);
			intent.putExtra("info", new WebviewModel(urls[fragment.category],title[fragment.category]+"全部礼包","","",false));
			fragment.startActivity(intent);
		}
	}

}
