/*
 * On click, dismisses the guide activity's dialog and then finishes the activity, without setting
 * any result.
 */
package com.tencent.platform.vipgift.ui.my;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideCloseListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
