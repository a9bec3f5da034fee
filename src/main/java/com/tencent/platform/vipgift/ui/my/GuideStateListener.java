/*
 * Sets the guide activity's initialized flag to true when its event fires; GuideShakeListener
 * clears that same flag and reads it in canNavigateBack.
 */
package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.callback.EventCallback;

class GuideStateListener implements EventCallback {

    final GuideActivity activity;

    GuideStateListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void onEvent() {
        activity.initialized = true;
    }
}
