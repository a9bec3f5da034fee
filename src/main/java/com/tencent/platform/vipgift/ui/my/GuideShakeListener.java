package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.callback.ReadyCallback;

/**
 * On a shake, it clears the initialized flag, hides the view over 800 ms and fills random gifts.
 * A shake counts only while the flag is set.
 */
class GuideShakeListener implements ReadyCallback {

    /**
     * Its initialized flag and views are read and written directly.
     */
    final GuideActivity activity;

    GuideShakeListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void onReady() {
        // Cleared before the animation starts, so canNavigateBack returns false while the view
        // hides.
        activity.initialized = false;
        // The hide animation runs for 800 ms.
        activity.hideView.startAnimation(800L);
        activity.fillRandomGifts();
    }

    @Override
    public boolean canNavigateBack() {
        return activity.initialized;
    }
}
