/*
 * Handles taps on a DynamicFragment's followed-gift list. The row id picks an entry in
 * concerGiftList. A positive red-dot count is zeroed in memory and persisted by a
 * HotNumUpdateTask, and the linked entry in concerGifts is cleared as well. The gift's page then
 * opens in GeneralWebActivity with source "homeconcer".
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;

/**关注礼包点击事件处理器**/
class GameGiftItemClickListener implements AdapterView.OnItemClickListener{

	final DynamicFragment fragment; //(外部类引用)

	GameGiftItemClickListener(DynamicFragment fragment){
		this.fragment = fragment;
	}

	/**行选择事件处理**/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		int targetId = Integer.parseInt(id+"");
		//越界检测
		if (targetId >= 0 && targetId <= fragment.concerGiftList.size() - 1){
			GameGiftInfo giftInfo = (GameGiftInfo) fragment.concerGiftList.get(targetId);
			//获取动态列表关联的热门礼包信息并清除红点
			int dynId = giftInfo.getTmp();
			//将小红点数置为0并更新本地记录(隐藏）
			if (giftInfo.getHotNum() > 0){
				giftInfo.setHotNum(0);
				// The list is redrawn at once, so the dot disappears before the background write
				// ends.
				fragment.concerAdapter.notifyDataSetChanged();
				//更新本地已阅读ID列表
				new HotNumUpdateTask(this).execute(giftInfo);
			}
			// getTmp() is an index into concerGifts. Values outside 0..size-1 skip only this step,
			// and the page still opens.
			if (dynId >= 0 && dynId < fragment.concerGifts.size())
				((GameGiftInfo) fragment.concerGifts.get(dynId)).setHotNum(0);
			//启动网页
			Intent intent = new Intent(fragment.getActivity(), GeneralWebActivity.class);
			intent.putExtra("info", new WebviewModel(giftInfo.getGameUrl(), "", "homeconcer", 
					giftInfo.getGameId(), true));
			fragment.startActivity(intent);
		}
	}

}
