/*
 * Opens a gift's web page when a row in one of three gift tabs is tapped. It picks the fragment
 * list by tabIndex and passes the page a WebviewModel. Rapid repeated clicks are dropped, and
 * onMoreClick does nothing.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.GiftItemListener;

import java.util.List;

class GiftItemClickListener implements GiftItemListener {
	final DynamicFragment fragment;
	
	private final int tabIndex;
	GiftItemClickListener(DynamicFragment fragment, int tabIndex) {
		this.fragment = fragment;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (VipGiftUtils.isRapidRepeatClick()) {
			return;
		}
		List<GameGiftInfo> datas = null;
		// Tab 0 is hot, 1 latest, 2 recommended; other indexes fall back to hot, but the check
		// below then rejects them.
		switch (tabIndex) {
		case 0:
			datas = fragment.hotGifts;
			break;
		case 1:
			datas = fragment.latestGifts;
			break;
		case 2:
			datas = fragment.recommendGifts;
			break;
		default:
			datas = fragment.hotGifts;
			break;
		}
		if (tabIndex >= 0 && tabIndex <= 2 && position >= 0 && position <= datas.size() - 1) {
			GameGiftInfo gift = datas.get(position);
			String netUrl = gift.getGameUrl();
			String keyStr = "?";
			String netFlagStr = "&GiftConfigID=";
			// The config id joins as a query parameter: a URL already holding ? gets
			// &GiftConfigID=id, and one without gets ?GiftConfigID=id.
			if (netUrl.contains(keyStr)) {
				netUrl = netUrl + netFlagStr+ gift.getGiftConfigID();
			} else {
				netUrl = netUrl + netFlagStr.replace("&", keyStr)
						+ gift.getGiftConfigID();
			}

			Intent intent = new Intent(fragment.getActivity(),
					GeneralWebActivity.class);
			// The tab is passed one based, so tab 0 becomes "1".
			intent.putExtra("info", new WebviewModel(netUrl, "", String.valueOf(tabIndex + 1), gift.getGameId(), true));
			fragment.startActivity(intent);
		}
	
	}

	@Override
	public void onMoreClick(View view, int position) {

	}

}
