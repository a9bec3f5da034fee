/*
 * Keeps the splash page indicator in step with the ViewPager by passing each selected page to
 * pageIndicator.selectPage. Scroll callbacks are ignored.
 */
package com.tencent.platform.vipgift.ui.main;

import android.support.v4.view.ViewPager;

/*
 * Viewpage变化监听
 */
class SplashPageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;
    SplashPageChangeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float poffset, int pixels) {
    }
    @Override
    public void onPageSelected(int position) {
        // Only positions 0 to 3 are passed on; any other position leaves the indicator unchanged.
        if (position > -1 && position < 4) {
            activity.pageIndicator.selectPage(position);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
