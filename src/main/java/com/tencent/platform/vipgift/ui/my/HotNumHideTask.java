/*
 * Records on a background thread that the current user has hidden a game's hot-number badge,
 * storing the updated list in the activity's concern cache.
 */
package com.tencent.platform.vipgift.ui.my;

import android.os.AsyncTask;

import com.tencent.paltform.net.model.GameGiftInfo;

class HotNumHideTask extends AsyncTask<Object, Void, Void> {

	final ConcerItemClickListener listener;

	HotNumHideTask(ConcerItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Object... params) {
		if (params != null && params.length > 0 && (params[0] instanceof GameGiftInfo)) {
			GameGiftInfo gi = (GameGiftInfo) params[0];
			if (!gi.isHotNumHiddenFor(listener.activity.userId)) {
				if (listener.activity.concernCache != null) {
					// Appends the user id to the stored list: a null list gives just the id, while
					// "a" gives "a," followed by the id.
					listener.activity.concernCache.updateHotHide(gi.getGameId(), (gi.getHotNumHide() == null ? "" : gi.getHotNumHide() + ",") + listener.activity.userId);
				}
			}
		}
		return null;
	}
}
