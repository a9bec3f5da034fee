/*
 * Shows a banner carousel: a ViewPager of ImageViews, one per Banner, with a PageIndicator row
 * below. setItems builds the images, loads each banner picture and gives each a click listener;
 * the first call creates the pager adapter and later calls swap its views and notify it.
 * startAutoScroll runs an AutoScrollRunnable on a new thread, and autoScrollStep advances
 * currentPage with wrap-around and then blocks for 4 seconds, which would freeze the UI if run on
 * the main thread. currentPage is an AtomicInteger because it is changed off the UI thread.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.paltform.net.image.ImageLoader;
import com.tencent.paltform.net.model.Banner;
import com.tencent.platform.vipgift.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class ScrollImage extends RelativeLayout implements TagCallback{
    
    ViewPager pager = null;
    PageIndicator pageIndicator;
    private LinearLayout indicatorLayout = null;
    boolean autoPlay = true;
    // Index of the shown page; after autoScrollStep it is back in 0..count-1.
    AtomicInteger currentPage = new AtomicInteger(0);
    private List imageViews;
    final Handler handler = new ScrollImageHandler(this); 
    private int count;
    private List items;
    private ScrollImagePagerAdapter pagerAdapter;
    private ImageLoader imageLoader;
    Context context;
    
    public ScrollImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.scroll_image, this);
        pager = (ViewPager) this.findViewById(R.id.myImageScrollView);
        indicatorLayout = (LinearLayout) this.findViewById(R.id.myPageControlView);
        
        pager.setOnPageChangeListener(new PageChangeListener(this));
        pager.setOnTouchListener(new ScrollImageTouchListener(this));
    }
    
    // False until the first setItems; later calls set the new indicator to currentPage.
    boolean initialized;
    // items must be non-null and every element must be a Banner, or the cast below throws
    // ClassCastException; each call replaces the indicator and all image views.
    public void setItems(List items) {
        this.items = items;
        this.count = items.size();
        // A fresh indicator sized to the new item count replaces the previous one in
        // indicatorLayout.
        pageIndicator = new PageIndicator(context,
                items.size(), Color.WHITE, 0);
        pageIndicator.setCallback(this);
        indicatorLayout.removeAllViews();
        indicatorLayout.addView(pageIndicator);
        if(initialized){
            pageIndicator.setCurrentPage(currentPage.get());
        }
        initialized = true;
        int itemSize = items.size();
        imageViews = new ArrayList();
        // The loader is fetched on the first call and reused afterwards.
        if(imageLoader == null) {
            imageLoader = ImageLoader.getInstance(this.context);
        }
        for (int i = 0; i < itemSize; i++) {
            Banner item = (Banner) items.get(i);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setOnClickListener(createClickListener(item));
            imageViews.add(image);
            String bannerPicUrl = item.getPicUrl();
            imageLoader.display(bannerPicUrl, image, R.drawable.nomal_bg_640_240);
        }
        // The first call attaches a new adapter; later calls give the existing adapter the new
        // views, and notifyDataSetChanged makes the pager rebuild its pages.
        if (pagerAdapter == null) {
            pagerAdapter = new ScrollImagePagerAdapter(this, imageViews);
            pager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setViews(imageViews);
            pagerAdapter.notifyDataSetChanged();
        }
    }
    
    public List getItems() {
        return items;
    }
    
    private View.OnClickListener createClickListener(Banner item) {
        return new ScrollImageClickListener(this, item);
    }
    
    // Changes the params of both this view and the pager in place, in px; the view must already
    // have layout params, and the new size shows on the next layout pass.
    public void setHeight(int height) {
        this.getLayoutParams().height = height;
        pager.getLayoutParams().height = height;
    }
    
    public void setWidth(int width) {
        this.getLayoutParams().width = width;
        pager.getLayoutParams().width = width;
    }
    
    // Each call starts a separate thread running a new AutoScrollRunnable.
    public void startAutoScroll(int time) {
        new Thread(new AutoScrollRunnable(this)).start();
    }
    
    /**
     * 此处用于自动滚动交换page页面.
     */
    final void autoScrollStep() {
        // Wrap example: count 3 and page 2 give 3 after the increment, which is above 2, so adding
        // -3 returns to 0.
        currentPage.incrementAndGet();
        if (currentPage.get() > count - 1) {
            currentPage.getAndAdd(-count);
        }
        // An interrupt ends the 4 second wait early and is otherwise ignored.
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
        }
        
    }

    // Taps reported by the indicator arrive here and are ignored.
    @Override
    public void onTagClick(Object tag) {
        
        
    }
}
