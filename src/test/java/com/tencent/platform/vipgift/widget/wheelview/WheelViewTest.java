/*
 * Robolectric tests that drive a WheelView with synthetic touch events inside a real activity,
 * then check where it stops and what it reports. Each test builds a fresh 200 px wheel over ten 40
 * px rows and idles the main looper before sending down, move and up events with chosen
 * timestamps. The first test calls settle() after each gesture so the queued animation steps run,
 * then reads getCurrentItem and the select listener's log. The second test draws the view mid-drag
 * and counts the children of the private itemContainer through reflection.
 */
package com.tencent.platform.vipgift.widget.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.platform.vipgift.widget.wheelview.adapter.WheelAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /** Ten rows of 40 px. */
    private static class RowAdapter implements WheelAdapter {
        public int getItemCount() {
            return 10;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            row.setText("row " + position);
            // Every row is 40 px tall, so the tests' pixel distances convert to rows: 150 - 46 =
            // 104 px is 2.6 rows.
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return row;
        }

        public View getEmptyView(View convertView, ViewGroup parent) {
            // Padding rows reuse row 0's view, so they are also 40 px tall.
            return getView(0, convertView, parent);
        }

        /**
         * Observers are never stored, because the ten rows never change.
         */
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
    }

    /** Runs the wheel's animation steps, which post themselves with no delay, 10 ms apart. */
    private static void settle() {
        // Each sleep advances Robolectric's clock by 10 ms before one task runs, so up to 100
        // queued steps run over about one second of clock time.
        for (int i = 0; i < 100; i++) {
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static void touch(View view, int action, long time, int y) {
        // Down time 0, meta state 0 and x 50 are fixed, so only the action, the time and y vary
        // between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 50, y, 0));
    }

    /** A 200 px square wheel of the test rows, shown in an activity. */
    private static WheelView wheel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        WheelView wheel = new WheelView(activity);
        root.addView(wheel, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(root);
        wheel.setAdapter(new RowAdapter());
        return wheel;
    }

    @Test
    public void dragStopsOnNearestRowAndTapBelowSelectsNext() {
        WheelView wheel = wheel();
        final List<Integer> selected = new ArrayList<Integer>();
        wheel.addSelectListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, int currentItem) {
                selected.add(currentItem);
            }
        });
        // Runs the tasks already queued on the main looper before the first gesture begins.
        shadowOf(Looper.getMainLooper()).idle();

        // Up by 2.6 rows: the wheel settles on row 3, and a drag selects nothing.
        touch(wheel, MotionEvent.ACTION_DOWN, 0, 150);
        // The move comes 1000 ms after the down, so the drag covers 104 px in one second.
        touch(wheel, MotionEvent.ACTION_MOVE, 1000, 46);
        touch(wheel, MotionEvent.ACTION_UP, 2000, 46);
        settle();
        // 2.6 rows rounds to the nearest row, 3.
        assertEquals(3, wheel.getCurrentItem());
        assertEquals(0, selected.size());

        // A tap on the row below the centre row.
        touch(wheel, MotionEvent.ACTION_DOWN, 3000, 148);
        // The up comes 50 ms after the down at the same y, with no move in between.
        touch(wheel, MotionEvent.ACTION_UP, 3050, 148);
        settle();
        assertEquals(1, selected.size());
        // The row below current row 3 is row 4.
        assertEquals(4, (int) selected.get(0));
    }

    @Test
    public void dragDownPastTheFirstRowKeepsTheRowsInPlace() throws Exception {
        WheelView wheel = wheel();
        shadowOf(Looper.getMainLooper()).idle();

        // Down by more than three rows while row 0 is already the current one.
        touch(wheel, MotionEvent.ACTION_DOWN, 0, 20);
        // 160 - 20 = 140 px is 3.5 rows downward.
        touch(wheel, MotionEvent.ACTION_MOVE, 1000, 160);
        // Drawing to an off-screen 200 by 200 bitmap runs the view's draw pass before the row
        // container is inspected.
        wheel.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // The field is private, so it is read by name; renaming it makes this test throw
        // NoSuchFieldException.
        Field rows = WheelView.class.getDeclaredField("itemContainer");
        rows.setAccessible(true);
        // Rows -6 to 2: empty rows fill the gap that opens above row 0.
        assertEquals(9, ((ViewGroup) rows.get(wheel)).getChildCount());
    }
}
