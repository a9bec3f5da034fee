/*
 * Keeps a ScrollImage in step with its ViewPager: each selected page is stored in currentPage and,
 * when a pageIndicator exists, highlighted there.
 */
package com.tencent.platform.vipgift.widget;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ScrollImage scrollImage;

	PageChangeListener(ScrollImage scrollImage) {
		this.scrollImage = scrollImage;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		scrollImage.currentPage.set(position);
		if (scrollImage.pageIndicator != null) {
			scrollImage.pageIndicator.setCurrentPage(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
