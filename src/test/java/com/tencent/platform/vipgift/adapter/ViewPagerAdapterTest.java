/*
 * Runs ViewPagerAdapter inside a real ViewPager on a bare Activity and checks its page count, that
 * the given views become the pager's children, and that its listener receives the shown page.
 */
package com.tencent.platform.vipgift.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerAdapterTest {

    @Test
    public void pagerShowsTheGivenPagesAndReportsEachShownPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List pages = new ArrayList(Arrays.asList(new TextView(activity), new TextView(activity)));
        final List shown = new ArrayList();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        // The listener only records the view it is handed, so shown lists the pages in the order
        // they are reported.
        pager.setAdapter(new ViewPagerAdapter(pages, (view, index) -> shown.add(view)));
        // Idling the main looper lets the pager lay out and create its pages before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getAdapter().getCount());
        assertSame(pages.get(0), pager.getChildAt(0));
        assertSame(pages.get(0), shown.get(0));
    }
}
