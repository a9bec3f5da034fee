/*
 * Follows the guide screen from MainActivity's start through to its confirm. The intent
 * MainActivity starts for a result is used to build GuideActivity, which fills six GuideView
 * slots. Taps select games, and a jump in accelerometer readings counts as a shake that vibrates
 * and redraws the slots. Confirm writes the selected ids to AppConfig.attentionGameIds and returns
 * result code 2000. The accelerometer is added to Robolectric's sensor manager before any activity
 * starts, and shake sends readings to whatever listeners are registered at that moment.
 */
package com.tencent.platform.vipgift.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;

import backend.LocalBackend;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.ui.main.MainActivity;
import com.tencent.platform.vipgift.widget.GuideView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalBackend backend = new LocalBackend();

    private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /**
     * Sends one accelerometer reading, with the given x value and zero for y and z, to the
     * registered listeners.
     */
    private void shake(float x) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, 0, 0}).build());
    }

    @Test
    public void sixCachedGamesTapSelectsShakeReshufflesConfirmFollows() throws Exception {
        sensors.addSensor(accelerometer);
        Activity main = Launcher.start(new Intent(app, MainActivity.class));
        // Waits until MainActivity has recorded an activity started for a result, which is the
        // guide.
        LocalBackend.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started.intent).setup().get();
        GuideView first = (GuideView) guide.findViewById(R.id.guide_1);
        int[] slots = {R.id.guide_1, R.id.guide_2, R.id.guide_3, R.id.guide_4, R.id.guide_5, R.id.guide_6};
        // Every one of the six slots must hold game info.
        for (int id : slots) {
            assertTrue(((GuideView) guide.findViewById(id)).getGameInfo() != null);
        }

        // Two taps select two games: getSelectInfos holds both, and the first slot's game is
        // marked selected.
        guide.findViewById(R.id.guide_1).performClick();
        guide.findViewById(R.id.guide_3).performClick();
        assertEquals(2, guide.getSelectInfos().size());
        assertTrue(first.getGameInfo().isSelected());

        // A reading of 0 and then, 100 ms of real time later, a reading of 40 on the x axis form
        // the jump that triggers the shake.
        shake(0);
        Thread.sleep(100);
        shake(40);
        // Right after the shake the screen is not initialized and has vibrated for 200 ms. One
        // second of main-looper time then lets it become initialized again.
        assertFalse(guide.initialized);
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the 800 ms hide animation
        assertTrue(guide.initialized);

        // The expected value is the two ids in getSelectInfos order, each followed by a semicolon,
        // so ids 7 and 9 give "7;9;". Both selections made before the shake are still in the list.
        String ids = ((GameGiftInfo) guide.getSelectInfos().get(0)).getGameId() + ";"
                + ((GameGiftInfo) guide.getSelectInfos().get(1)).getGameId() + ";";
        guide.findViewById(R.id.guide_confirm).performClick();
        assertEquals(ids, AppConfig.attentionGameIds);
        assertEquals(2000, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
    }
}
