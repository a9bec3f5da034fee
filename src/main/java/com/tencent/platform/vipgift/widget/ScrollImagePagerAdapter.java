package com.tencent.platform.vipgift.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ScrollImagePagerAdapter extends PagerAdapter {
	
	private List views = null;
	final ScrollImage scrollImage;
	
	public ScrollImagePagerAdapter(ScrollImage scrollImage, List views) {
		super();
		this.scrollImage = scrollImage;
		this.views = views;
	}

	public void setViews(List views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView).removeView((View) paramObject);
	}

	// After setViews every shown page is stale, so the pager asks for all of them again.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void finishUpdate(View paramView) {
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) this.views.get(paramInt));
		return this.views.get(paramInt);
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

	@Override
	public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View paramView) {
	}
}
