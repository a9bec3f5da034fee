/*
 * Robolectric test that gives CollectionWidget a mutable five-name adapter, lays it out at 480 by
 * 800 px and drives it with raw touch events. front reads the text of the top card through
 * RotateView.getContentChild, and the dot count in indicator follows the adapter's size after
 * notifyDataSetChanged. Taps in a corner hit area report the front position to OnSelectListener, a
 * horizontal drag tilts the cards by depth, and releasing the drag brings the next item forward,
 * which the test waits for with real sleeps between looper idles.
 */
package com.tencent.platform.vipgift.widget.rotates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionWidgetTest {

    private static void touch(View view, int action, float x, float y) {
        // Every event uses time 0; only the action and position vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static String front(CollectionWidget widget) {
        // The front card is the last of the three cards added.
        return ((TextView) ((RotateView) widget.getChildAt(2)).getContentChild()).getText().toString();
    }

    @Test
    public void cardsShowTheDataRotateOnDragAdvanceOnSwipeAndReportTaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> names = new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "e"));
        // getView reuses a passed TextView and sets its text from the item, so a reused card shows
        // whichever name is asked for.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, 0, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = convertView != null ? (TextView) convertView : new TextView(getContext());
                item.setText(getItem(position));
                return item;
            }
        };
        CollectionWidget widget = new CollectionWidget(activity, null);
        final List<String> selected = new ArrayList<String>();
        widget.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(int position, boolean leftPart) {
                selected.add(position + " " + leftPart);
            }
        });
        widget.setAdapter(adapter);
        // Measured and laid out by hand, so the hit area and the drag work on a known 480 by 800
        // size.
        widget.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", front(widget));
        // One dot is expected per adapter item.
        assertEquals(5, widget.indicator.getChildCount());

        // A sixth item gets its own dot.
        names.add("f");
        adapter.notifyDataSetChanged();
        assertEquals(6, widget.indicator.getChildCount());

        // A tap inside the hit area reports the front item.
        float x = 480 - VipGiftUtils.dpToPx(activity, 41);
        float y = 800 - VipGiftUtils.dpToPx(activity, 55);
        touch(widget, MotionEvent.ACTION_DOWN, x, y);
        // This tap gives selected its first entry, 0 true: the front position with leftPart true.
        touch(widget, MotionEvent.ACTION_UP, x, y);

        // A drag of 150 px to the left turns each card by 5 / (its depth + 1).
        touch(widget, MotionEvent.ACTION_DOWN, 400, 400);
        touch(widget, MotionEvent.ACTION_MOVE, 250, 400);
        // The front card, depth 0, turns 5 / 1 = 5, and the card behind it, depth 1, turns 5 / 2 =
        // 2.5.
        assertEquals(5F, ((RotateView) widget.getChildAt(2)).angle, 0.01F);
        assertEquals(2.5F, ((RotateView) widget.getChildAt(1)).angle, 0.01F);
        touch(widget, MotionEvent.ACTION_UP, 250, 400);
        // Waits for the front card to change, sleeping 20 ms of wall time and idling up to 100
        // times, about 2 s, so time-driven work gets to run.
        for (int i = 0; i < 100 && front(widget).equals("a"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("b", front(widget));

        touch(widget, MotionEvent.ACTION_DOWN, x, y);
        touch(widget, MotionEvent.ACTION_UP, x, y);
        // The second tap reports position 1, matching the new front item b.
        assertEquals("[0 true, 1 true]", selected.toString());
    }
}
