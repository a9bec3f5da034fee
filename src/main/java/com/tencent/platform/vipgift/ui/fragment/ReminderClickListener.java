/*
 * Handles a tap on a collection row's reminder button for a gift that does not yet have a
 * reminder. A user whose loginType is below 1 is sent to LoginActivity; anyone else triggers
 * requestGiftAction with type 0 and the gift's URL plus a fixed suffix.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.ui.my.LoginActivity;

class ReminderClickListener implements View.OnClickListener {
	final CollectionAdapter adapter;
	
	private final GameGiftInfo gift;
    ReminderClickListener(CollectionAdapter adapter, GameGiftInfo gift) {
		this.adapter = adapter;
		this.gift = gift;
	}

    @Override
	public void onClick(View v) {
        if (!gift.isNotify()) {
            if (adapter.fragment.loginType < 1) {
                Intent intent = new Intent(adapter.fragment.getActivity(), LoginActivity.class);
                adapter.fragment.startActivity(intent);
			} else {
                adapter.fragment.requestGiftAction(0, gift.getGameName(), gift.getId(),
						gift.getStarttime(), gift.getGameUrl() + "&@2~0~0");
			}
		}
	}
}
