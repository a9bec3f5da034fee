/*
 * Supplies a fixed list of pre-built views as ViewPager pages, and each view serves as its own
 * page key.
 */
package com.tencent.platform.vipgift.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.platform.vipgift.callback.ItemClickListener;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private ItemClickListener listener;

    private List views;

    public ViewPagerAdapter(List views, ItemClickListener listener) {
        this.views = views;
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by position in the same list, so that list has to keep its order while
        // pages are attached.
        container.removeView((View) views.get(position));
    }

    @Override
    public int getItemPosition(Object object) {

        // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
        // existing pages in place.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position));
        // The listener fires each time a page is created and attached, with that page's view and
        // position.
        if (listener != null) {
            listener.onItemClick((View) views.get(position), position);
        }
        return views.get(position);
    }

}
