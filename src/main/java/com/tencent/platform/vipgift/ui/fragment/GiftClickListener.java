/*
 * Routes a tap on a wish gift row to one of two actions, reaching the host fragment through the
 * adapter it was given. With action 0 it either opens LoginActivity, when the fragment's loginType
 * is 0, or asks the fragment to request the gift by its id. With action 1 it opens
 * GeneralWebActivity on the game's page. Any other action value does nothing.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.my.LoginActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;

/*
 * Click handler for wish gift items in WishAdapter
 */
class GiftClickListener implements View.OnClickListener {

    final WishAdapter adapter;
    private final GameGiftInfo gift;
    private final int action;

    GiftClickListener(WishAdapter adapter, int action, GameGiftInfo gift) {
        this.adapter = adapter;
        this.action = action;
        this.gift = gift;
    }

    @Override
    public void onClick(View view) {
        // Request gift or open the game page based on action
        if (action == 0) {
            if (adapter.fragment.loginType == 0) {
                Intent intent = new Intent(adapter.fragment.getActivity(),
                        LoginActivity.class);
                adapter.fragment.startActivity(intent);
            } else {
                // The gift is requested only once the fragment has a non-zero loginType; the first
                // argument is always the string "1".
                adapter.fragment.requestGifts(
                        "1",
                        gift.getId());
            }
        } else if (action == 1) {
            Intent intent = new Intent(adapter.fragment.getActivity(),
                    GeneralWebActivity.class);
            // The page is passed whole as a WebviewModel under the "info" extra, built from the
            // gift's game URL and game id, with an empty second field and the "wish" tag.
            intent.putExtra("info", new WebviewModel(gift.getGameUrl(), "",
                    "wish", gift.getGameId(), true));
            adapter.fragment.startActivity(intent);
        }
    }

}
