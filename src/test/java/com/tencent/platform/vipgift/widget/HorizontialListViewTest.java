/*
 * Robolectric tests for HorizontialListView placed in a 300 by 100 px frame whose items are forced
 * to 100 px wide. Touch events are built by touch and tap at explicit event times, and the main
 * looper is idled after each gesture so posted work runs before the next step. One test taps,
 * drags one item width to the left and taps again at the same x, expecting the reported position
 * to shift by one; the other checks that a short list stays left-aligned and that clearing the
 * adapter removes all children.
 */
package com.tencent.platform.vipgift.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontialListViewTest {

    /**
     * Every event has down time 0 and y 50, so only the action, the event time and x differ
     * between calls.
     */
    private static void touch(View view, int action, long time, int x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 50, 0));
    }

    /**
     * Down and up 50 ms apart at one x, then 500 ms of idle so delayed work posted by the gesture
     * has run before the next one.
     */
    private static void tap(View view, long time, int x) {
        touch(view, MotionEvent.ACTION_DOWN, time, x);
        touch(view, MotionEvent.ACTION_UP, time + 50, x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A 300 px wide list of 100 px items, shown in an activity. */
    private static HorizontialListView list(String... items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontialListView list = new HorizontialListView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(300, 100));
        activity.setContentView(root);
        // Resource id 0 is never inflated because getView builds every item itself; each TextView
        // is 100 by 100 px, so three fit across the 300 px list.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = new TextView(getContext());
                item.setWidth(100);
                item.setHeight(100);
                return item;
            }
        });
        return list;
    }

    @Test
    public void tapReportsTheItemUnderTheFingerAfterAScroll() {
        HorizontialListView list = list("a", "b", "c", "d", "e");
        final List<Long> clicked = new ArrayList<Long>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter's getItemId returns the position, so the recorded ids equal
                // positions.
                clicked.add(id);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // Before any scroll, x 150 lies over the second item (100 to 200 px), giving 1.
        tap(list, 0, 150);
        // A slow drag of one item to the left.
        touch(list, MotionEvent.ACTION_DOWN, 1000, 250);
        touch(list, MotionEvent.ACTION_MOVE, 2000, 200);
        touch(list, MotionEvent.ACTION_MOVE, 3000, 150);
        touch(list, MotionEvent.ACTION_UP, 4000, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the 100 px drag from 250 to 150, the contents sit one item further left, so the
        // same x 150 now lies over item 2.
        tap(list, 5000, 150);
        assertEquals("[1, 2]", clicked.toString());
    }

    @Test
    public void itemsNarrowerThanTheListStayAtTheLeftAndANullAdapterClearsIt() {
        HorizontialListView list = list("a", "b");
        shadowOf(Looper.getMainLooper()).idle();
        // A second layout pass must still leave the first child at left 0 when two items span only
        // 200 of the 300 px.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildAt(0).getLeft());

        // A null adapter is expected to leave the list with no child views.
        list.setAdapter(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }
}
