/*
 * Feeds a ViewPager from a list of ready-made page views. It adds the view at a position when the
 * pager asks for it and removes it when that page is destroyed. Each page object is the view
 * itself, which isViewFromObject relies on. No pager state is saved or restored.
 */
package com.tencent.platform.vipgift.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ScrollImagePagerAdapter extends PagerAdapter {
	
	/**
	 * Entries must be View instances, since instantiateItem casts each one to View before adding
	 * it.
	 */
	private List views = null;
	final ScrollImage scrollImage;
	
	public ScrollImagePagerAdapter(ScrollImage scrollImage, List views) {
		super();
		this.scrollImage = scrollImage;
		this.views = views;
	}

	/**
	 * Only swaps the list; notifyDataSetChanged must still be called for the pager to reload its
	 * pages.
	 */
	public void setViews(List views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	// After setViews every shown page is stale, so the pager asks for all of them again.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// The list must be set before the pager asks for the count.
		return this.views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) this.views.get(position));
		return this.views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
