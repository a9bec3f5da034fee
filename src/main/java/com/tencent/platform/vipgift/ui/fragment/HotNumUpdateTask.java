package com.tencent.platform.vipgift.ui.fragment;

import android.os.AsyncTask;

import com.tencent.paltform.net.model.GameGiftInfo;

/**热门礼包红点更新后台处理（其实是隐藏）**/
class HotNumUpdateTask extends AsyncTask<Object, Object, Void>{
	
	final GameGiftItemClickListener listener; //(外部类引用)
	
	HotNumUpdateTask(GameGiftItemClickListener listener){
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Object... params) {
		//参数检测
		if (params != null && params.length > 0  && params[0] instanceof GameGiftInfo){
			GameGiftInfo gift = (GameGiftInfo)params[0];
			// The user id is appended only once. The check matches whole entries of the
			// comma-joined list.
			if (gift.isHotNumHiddenFor(listener.fragment.innerUserId)) //已读过就不再处理了
				return null;
			if (listener.fragment.sqliteDao != null)
				listener.fragment.sqliteDao.updateHotHide(gift.getGameId(), (gift.getHotNumHide() == null ? "" : gift.getHotNumHide() + ",") + listener.fragment.innerUserId); //进行id追加
		}
		return null;
	}
}
