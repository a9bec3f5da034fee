/*
 * Saves the chosen games when the guide is confirmed: the game ids of activity.selectedGifts are
 * joined into one string, stored in AppConfig.attentionGameIds, and the activity then finishes.
 */
package com.tencent.platform.vipgift.ui.my;

import android.view.View;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.List;

class GuideConfirmListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideConfirmListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void onClick(View v) {
        String gameIds = "";
        for (GameGiftInfo item : (List<GameGiftInfo>) activity.selectedGifts) {
            // Each id is followed by a semicolon, so ids 5 and 9 give "5;9;", and an empty
            // selection leaves an empty string.
            gameIds += item.getGameId() + ";";
        }

        AppConfig.attentionGameIds = gameIds;
        // Result code 2000 is set only when the joined string passes isValidString; otherwise the
        // activity finishes with no result set here.
        if (VipGiftUtils.isValidString(AppConfig.attentionGameIds)) {
            activity.setResult(2000);
        }

        activity.finish();
    }
}
