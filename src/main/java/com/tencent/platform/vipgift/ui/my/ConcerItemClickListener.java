package com.tencent.platform.vipgift.ui.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;

class ConcerItemClickListener implements AdapterView.OnItemClickListener {

	final MyConcerActivity activity;

	ConcerItemClickListener(MyConcerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item id is the list position, so the id is used directly as an index into
		// displayList.
		int index = Integer.parseInt(id + "");
		if (index >= 0 && index < activity.displayList.size()) {
			GameGiftInfo gi = (GameGiftInfo) activity.displayList.get(index);
			int tmp = gi.getTmp();
			// tmp is the entry's position in cachedList; a value outside that list leaves cachedList
			// untouched.
			if (tmp >= 0 && tmp < activity.cachedList.size()) {
				((GameGiftInfo) activity.cachedList.get(tmp)).setHotNum(0);
			}
			// Only a nonzero badge triggers the refresh, the broadcast and the background hide;
			// the web page opens either way.
			if (gi.getHotNum() > 0) {
				gi.setHotNum(0);
				activity.concernAdapter.notifyDataSetChanged();
				activity.sendBroadcast(new Intent(BroadcastActions.concernChangeAction));
				new HotNumHideTask(ConcerItemClickListener.this).execute(gi);
			}
			Intent intent = new Intent(activity, GeneralWebActivity.class);
			intent.putExtra("info",
					new WebviewModel(gi.getGameUrl(), "", "concer", gi.getGameId(), true));
			activity.startActivity(intent);
		}
	}
}
