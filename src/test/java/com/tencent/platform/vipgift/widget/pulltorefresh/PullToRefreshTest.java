/*
 * Robolectric tests of the pull-to-refresh list and scroll views inflated from the app's layouts.
 * pull replays a downward drag of a given size, and listener appends each view it is told to
 * refresh to refreshed, so the number of entries tells how many refreshes started. The list tests
 * watch the header at child 0 turning visible on a long pull or on startRefreshing and hidden
 * again on onRefreshComplete. The scroll view test checks that the XML child ends up inside the
 * refreshable ScrollView and that a pull refreshes only while that content is scrolled to the top.
 */
package com.tencent.platform.vipgift.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.platform.vipgift.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with this list
     * empty.
     */
    private final List<PullToRefreshBase> refreshed = new ArrayList<PullToRefreshBase>();

    private final OnRefreshListener listener = new OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            refreshed.add(refreshView);
        }
    };

    /** A finger drag from y 10 down by the given distance, then released. */
    private static void pull(View view, int distance) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // The step is a quarter of the distance, so 200 gives moves at y 10, 60, 110, 160 and 210,
        // and 60 gives 10, 25, 40, 55 and 70; distance must be at least 4 for the step to be
        // positive.
        for (int y = 10; y <= 10 + distance; y += distance / 4) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // The up event lands at the final y, so the release is seen at the full pull distance.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
    }

    private static PullToRefreshListView listScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_commrefresh_head);
        shadowOf(Looper.getMainLooper()).idle();
        return (PullToRefreshListView) activity.findViewById(R.id.pull_listview);
    }

    @Test
    public void pullPastThresholdRefreshesUntilComplete() {
        PullToRefreshListView list = listScreen();
        list.setOnRefreshListener(listener);
        // The header is taken as the first child of the pull view.
        View header = list.getChildAt(0);

        pull(list, 200);
        assertEquals(1, refreshed.size());
        assertEquals(list, refreshed.get(0));
        // The header stays visible while the refresh runs and hides only on onRefreshComplete.
        assertEquals(View.VISIBLE, header.getVisibility());

        list.onRefreshComplete();
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void shortOrDisabledPullDoesNotRefresh() {
        PullToRefreshListView list = listScreen();
        list.setOnRefreshListener(listener);

        // A 60 px pull is expected to be too short to refresh, so the header stays hidden and
        // nothing is recorded.
        pull(list, 60);
        assertEquals(View.GONE, list.getChildAt(0).getVisibility());
        list.setPullEnabled(false);
        // With pulling disabled even a 200 px pull must not reach the listener.
        pull(list, 200);
        assertEquals(0, refreshed.size());

        // MyConcerActivity's first load shows the header itself, without the listener.
        list.startRefreshing();
        assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
        assertEquals(0, refreshed.size());
    }

    @Test
    public void scrollViewHoldsItsXmlChildAndPullsOnlyFromTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_prop);
        PullToRefreshScrollView pullView = (PullToRefreshScrollView) activity.findViewById(R.id.pull_scrollview);
        pullView.setOnRefreshListener(listener);
        ScrollView scrollView = pullView.getRefreshableView();
        assertEquals(1, scrollView.getChildCount());
        // The content declared in the layout file must end up as the ScrollView's single child.
        assertNotNull(scrollView.getChildAt(0).findViewById(R.id.scrollimage_prop));
        ((LinearLayout) scrollView.getChildAt(0)).setMinimumHeight(5000);
        // The 5000 px minimum height set above makes the content taller than the view, and idling
        // lays it out so the scrollTo further down can move it.
        shadowOf(Looper.getMainLooper()).idle();

        pull(pullView, 200);
        assertEquals(1, refreshed.size());
        // The first refresh is ended so the second pull is judged only on scroll position.
        pullView.onRefreshComplete();

        // Scrolled down, the drag scrolls the content instead.
        scrollView.scrollTo(0, 500);
        pull(pullView, 200);
        // With the content scrolled to 500 px the count must stay at 1.
        assertEquals(1, refreshed.size());
    }
}
