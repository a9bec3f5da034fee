package com.tencent.platform.vipgift.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class RainLayoutTest {

    @Test
    public void rainStoppedWhileDropsAreStartingStaysStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Frames wait for the clock, so the endless drop animations do not spin in one idle.
        ShadowChoreographer.setPaused(true);
        RainLayout rain = new RainLayout(activity);
        rain.start(800, 480);
        // With frames paused, drops advance only as the clock moves.
        rain.scheduleNext();
        // The first drop starts at 70 ms, the next is due at 140 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Stopped at 100 ms, between the first drop and the one due at 140 ms. Idling on to 300 ms
        // must not start the pending drop.
        rain.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Every drop, including one already started, ends up GONE.
        for (int i = 0; i < rain.getChildCount(); i++) {
            assertEquals(View.GONE, rain.getChildAt(i).getVisibility());
        }
    }
}
