/*
 * Supplies the splash guide ViewPager with pages taken from a caller-given list of views.
 * instantiateItem adds the view at the position to the container, sets its image from a fixed
 * table of three drawables and wires its enter button to GuideEnterClickListener. destroyItem
 * removes the view at the same position, so the list must keep the same order for as long as the
 * pager uses it.
 */
package com.tencent.platform.vipgift.ui.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.callback.ItemClickListener;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {
    private List views;
    final SplashActivity activity;
    private int[] guideImages;

    public GuidePagerAdapter(SplashActivity activity, List views) {
        this.activity = activity;
        this.views = views;
        guideImages = new int[]{
          R.drawable.guide_p1, R.drawable.guide_p2, R.drawable.guide_p3
        };
    }

    private ItemClickListener callback;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the View itself, because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views != null ? views.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position));
        if (callback != null) {
            callback.onItemClick((View) views.get(position), position);
        }
        View view = (View)views.get(position);
        ImageView iv = (ImageView)view.findViewById(R.id.splash_iv);
        View btn = view.findViewById(R.id.btn_open);
        btn.setOnClickListener(new GuideEnterClickListener(this));
        // Positions 0 and 1 hide the enter button and position 2 shows it, so the user can only
        // enter from the last guide image.
        if (position != 2) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
        }
        // guideImages holds three entries, so position must be 0, 1 or 2.
        iv.setImageResource(guideImages[position]);
        return view;
    }
}
