package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.callback.ReadyCallback;

/**
 * When ready, it clears the initialized flag, hides the view over 800 ms and fills random gifts.
 * Back navigation is allowed only while the flag is set.
 */
class GuideProgressListener implements ReadyCallback {

    final GuideActivity activity;

    GuideProgressListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void onReady() {
        activity.initialized = false;
        activity.hideView.startAnimation(800L);
        activity.fillRandomGifts();
    }

    @Override
    public boolean canNavigateBack() {
        return activity.initialized;
    }
}
