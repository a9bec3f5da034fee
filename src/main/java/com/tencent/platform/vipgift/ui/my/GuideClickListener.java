/*
 * Forwards a click on its view to the guide activity's handleBack and adds no logic of its own.
 */
package com.tencent.platform.vipgift.ui.my;

import android.view.View;

class GuideClickListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideClickListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
