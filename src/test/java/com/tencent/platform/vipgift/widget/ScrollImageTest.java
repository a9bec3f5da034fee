/*
 * Robolectric tests for the ScrollImage banner laid out at 320 by 120 px with plain Banner items.
 * indicator finds the PageIndicator inside the myPageControlView container so the tests can count
 * its dots and read which one is selected. The first test posts message 1 straight to the banner's
 * handler and expects the pager, currentPage and the dots to move together to page 1. The second
 * replaces the items and expects fresh page views and a dot count that matches the new list.
 */
package com.tencent.platform.vipgift.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.paltform.net.model.Banner;
import com.tencent.platform.vipgift.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollImageTest {

    private static PageIndicator indicator(ScrollImage banner) {
        // The PageIndicator is taken as the first child of myPageControlView, so the cast depends
        // on that child order.
        return (PageIndicator) ((LinearLayout) banner.findViewById(R.id.myPageControlView)).getChildAt(0);
    }

    @Test
    public void autoScrollStepAdvancesBannerAndDots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollImage banner = new ScrollImage(activity, null);
        activity.setContentView(banner, new FrameLayout.LayoutParams(320, 120));
        banner.setItems(Arrays.asList(new Banner(), new Banner(), new Banner()));
        // Idling runs pending main-looper work before the dots are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, indicator(banner).getChildCount());
        assertTrue(indicator(banner).getChildAt(0).isSelected());

        // What AutoScrollRunnable sends for each step: the page to show.
        banner.handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        // After one step the pager position, the currentPage value and the selected dot must all
        // agree on page 1.
        assertEquals(1, banner.pager.getCurrentItem());
        assertEquals(1, banner.currentPage.get());
        assertTrue(indicator(banner).getChildAt(1).isSelected());
        assertFalse(indicator(banner).getChildAt(0).isSelected());
    }

    @Test
    public void newItemsReplaceTheShownPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollImage banner = new ScrollImage(activity, null);
        activity.setContentView(banner, new FrameLayout.LayoutParams(320, 120));
        banner.setItems(Arrays.asList(new Banner(), new Banner()));
        shadowOf(Looper.getMainLooper()).idle();
        // Kept to show that the second setItems builds new page views instead of keeping the old
        // first one.
        View oldFirst = banner.pager.getChildAt(0);

        // A pull to refresh hands the banner a new list.
        banner.setItems(Arrays.asList(new Banner(), new Banner()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, banner.pager.getChildCount());
        for (int i = 0; i < banner.pager.getChildCount(); i++) {
            assertTrue(banner.pager.getChildAt(i) != oldFirst);
        }
        // The dot count follows the new list's size.
        assertEquals(2, indicator(banner).getChildCount());
    }
}
