/*
 * Opens the gift page for a tapped hot word. The view's tag holds its position in
 * SearchActivity.hotGifts, which refreshHotWords fills in the same order as the nine texts.
 */
package com.tencent.platform.vipgift.ui.other;

import android.content.Intent;
import android.view.View;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.util.VipGiftUtils;

class HotWordClickListener implements View.OnClickListener {

    /**
     * @param act 外部Activity
     */
    HotWordClickListener(SearchActivity act) {
        activity = act;
    }

    /**
     * 外部Activity
     */
    final SearchActivity activity;

    /**
     * 点击热词，打开对应的礼包页面
     */
    @Override
    public void onClick(View v) {
        if (!VipGiftUtils.isRapidRepeatClick()) {
            int index = (Integer) v.getTag();
            // The tag index is range-checked: tag 8 is accepted only when hotGifts holds at least
            // 9 gifts.
            if (index >= 0 && index <= activity.hotGifts.size() - 1) {
                GameGiftInfo gift = (GameGiftInfo) activity.hotGifts.get(index);
                Intent intent = new Intent(activity, GeneralWebActivity.class);
                // The gift's URL, name and id go into the web model with the source tag hotsearch.
                intent.putExtra("info", new WebviewModel(gift
                        .getGameUrl(), gift.getGameName(), "hotsearch", gift
                        .getGiftId(), true));
                activity.startActivity(intent);
            }
        }
    }
}
