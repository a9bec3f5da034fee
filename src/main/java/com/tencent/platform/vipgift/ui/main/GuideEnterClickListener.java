/*
 * Leaves the guide for the main screen: a click that isn't a rapid repeat starts MainActivity and
 * then finishes the SplashActivity held by the adapter, so going back does not return to the
 * guide.
 */
package com.tencent.platform.vipgift.ui.main;

import android.content.Intent;
import android.view.View;

import com.tencent.platform.vipgift.util.VipGiftUtils;

class GuideEnterClickListener implements View.OnClickListener {
    final GuidePagerAdapter adapter;

    GuideEnterClickListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!VipGiftUtils.isRapidRepeatClick()) {
            Intent intent = new Intent(adapter.activity, MainActivity.class);
            adapter.activity.startActivity(intent);
            adapter.activity.finish();
        }
    }
}
