/*
 * Handles taps on a DynamicFragment's collected-gift list. The row id picks an entry from
 * collectionGifts. When that entry's getTimeTmp() is positive, GeneralWebActivity opens on its
 * game URL with source "collection".
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;

class CollectionItemClickListener implements AdapterView.OnItemClickListener{

	final DynamicFragment fragment; //(外部类引用)
	
	CollectionItemClickListener(DynamicFragment fragment){
		this.fragment = fragment;
	}

	/**点击收藏礼包处理**/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not the position, is the index into collectionGifts. Ids outside 0..size-1
		// are ignored, and entries with a non-positive getTimeTmp() open nothing.
		int targetId = Integer.parseInt(id+"");
		//检测越界
		if (targetId >= 0 && targetId <= fragment.collectionGifts.size() - 1){
			GameGiftInfo giftInfo = (GameGiftInfo) fragment.collectionGifts.get(targetId);
			//启动网页
			if (giftInfo.getTimeTmp() > 0){
				Intent intent = new Intent(fragment.getActivity(), GeneralWebActivity.class);
				intent.putExtra("info", new WebviewModel(giftInfo.getGameUrl(), "", "collection", giftInfo.getGameId(), true));
				fragment.startActivity(intent);
			}
		}
	}
}
