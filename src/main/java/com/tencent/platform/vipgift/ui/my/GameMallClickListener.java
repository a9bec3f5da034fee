/*
 * Opens a gift's URL in the in-app web screen when its prop row is tapped, ignoring rapid repeat
 * taps and gifts whose state is 2.
 */
package com.tencent.platform.vipgift.ui.my;

import android.content.Intent;
import android.view.View;

import com.tencent.paltform.net.model.ShopGift;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;

class GameMallClickListener implements View.OnClickListener {

    final PropAdapter parent;
    private final ShopGift giftInfo;

    GameMallClickListener(PropAdapter propAdapter, ShopGift shopGift) {
        parent = propAdapter;
        giftInfo = shopGift;
    }

    @Override
    public void onClick(View v) {
        //防止重复点击
        if (VipGiftUtils.isRapidRepeatClick()) return;

        // State 2 falls through with no action, so no page opens for such a gift.
        if (giftInfo.getState() == 2) {
            //不可点击
        } else {
            String url = giftInfo.getUrl();
            Intent intent = new Intent(parent.activity,
                    GeneralWebActivity.class);
            // The WebviewModel is passed under the info key and carries the gift URL, the fixed
            // title 游戏商城, the tag proph5, the gift id and false.
            intent.putExtra("info",
                    new WebviewModel(url,
                            "游戏商城",
                            "proph5",
                            giftInfo.getGiftId(),
                            false));
            parent.activity.startActivity(intent);
        }
    }
}
