/*
 * Opens the web page of a tapped search result. It looks the gift up in
 * SearchActivity.searchResults and builds a WebviewModel from the gift's URL, name and id, tagged
 * searchrecon.
 */
package com.tencent.platform.vipgift.ui.other;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.util.VipGiftUtils;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

    /**
     * @param act 外部Activity
     */
    SearchResultClickListener(SearchActivity act) {
        activity = act;
    }

    /**
     * 外部Activity
     */
    final SearchActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!VipGiftUtils.isRapidRepeatClick()) {
            // The row id, not the position, is the index into searchResults, converted through its
            // decimal text; ids outside the list are ignored.
            int index = Integer.parseInt(id + "");
            if (index >= 0 && index <= activity.searchResults.size() - 1) {
                GameGiftInfo gift = (GameGiftInfo) activity.searchResults
                        .get(index);
                Intent intent = new Intent(activity, GeneralWebActivity.class);
                intent.putExtra("info", new WebviewModel(gift
                        .getGameUrl(), gift.getGameName(), "searchrecon",
                        gift.getGiftId(), true));
                activity.startActivity(intent);
            }
        }
    }
}
