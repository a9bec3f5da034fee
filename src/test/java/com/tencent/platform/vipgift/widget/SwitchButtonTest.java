/*
 * Robolectric test that toggles a SwitchButton which starts checked, first with performClick and
 * then with a short drag, and collects each value passed to its SwitchChangeListener.
 */
package com.tencent.platform.vipgift.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    @Test
    public void tapAndDragToggleAndReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchButton button = new SwitchButton(activity);
        // Checked is set before the view is attached, so the first click takes it from on to off.
        button.setChecked(true);
        activity.setContentView(button);
        final List<Boolean> reports = new ArrayList<Boolean>();
        button.setOnSwitchChangeListener(new SwitchChangeListener() {
            @Override
            public void onSwitchChanged(SwitchButton switchButton, boolean checked) {
                reports.add(checked);
            }
        });
        // Idling runs pending layout work before any input arrives.
        shadowOf(Looper.getMainLooper()).idle();

        button.performClick();
        assertEquals(1, reports.size());
        assertEquals(false, reports.get(0));

        // The thumb strip is 20 px wider than the track: a drag of 15 px to the right passes half.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The drag moves 15 px, more than half of the 20 px difference (10 px), so on release the
        // state is expected to flip back to checked.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 25, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 25, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one report per change: the drag adds only the second entry, true.
        assertEquals(2, reports.size());
        assertEquals(true, reports.get(1));
    }
}
