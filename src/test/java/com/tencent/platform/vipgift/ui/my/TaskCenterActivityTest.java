/*
 * Tests the task center's wheel of missions and the my tasks list that can pick a card on it.
 * openTaskCenter reaches the screen through the my tab's invite row and waits for its five
 * missions. tapWheel taps the wheel's centred card with a raw touch pair. The tests accept a new
 * mission, claim one accepted beforehand after picking it in my tasks, and check that a logged-out
 * scheme link closes the screen with a toast.
 */
package com.tencent.platform.vipgift.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ListView;

import backend.LocalBackend;

import com.tencent.paltform.net.model.Mission;
import com.tencent.paltform.net.request.MissionRequest;
import com.tencent.paltform.net.util.RecordingCallback;
import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.other.DailySignActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.wheelview.WheelView;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Task center and my tasks: the wheel's missions, accept, claim, and picking from my tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalBackend backend = new LocalBackend();

    private TaskCenterActivity openTaskCenter() throws Exception {
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class,
                MyTab.tap(R.id.my_ll_invite)).setup().get();
        // The list loads asynchronously; this waits until all five missions are in taskList.
        LocalBackend.await(() -> tasks.taskList.size() == 5);
        return tasks;
    }

    /** Taps the wheel's current card on its button, 2/3 to 4/5 down the row. */
    private static void tapWheel(TaskCenterActivity tasks) throws Exception {
        WheelView wheel = (WheelView) tasks.findViewById(R.id.wheelview);
        // itemHeight is private in WheelView, so it is read by reflection.
        Field row = WheelView.class.getDeclaredField("itemHeight");
        row.setAccessible(true);
        // Half the height is the centre of the current card, and a quarter row lower lands on its
        // button; a 400-pixel wheel with 120-pixel rows gives y = 200 + 30 = 230.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + row.getInt(wheel) / 4f;
        // Waits past the 400 ms double-tap guard, as MyTab.click does.
        Thread.sleep(410);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        MyTab.idle();
    }

    @Test
    public void tapAcceptsNewMissionAndOpensItsLink() throws Exception {
        Launcher.loginQq("20011");
        TaskCenterActivity tasks = openTaskCenter();
        Mission first = (Mission) tasks.taskList.get(0);
        assertEquals(0, first.getStatus());
        tapWheel(tasks);
        // Status goes from 0 to 2 when the tap accepts the mission, and its link then opens
        // DailySignActivity.
        LocalBackend.await(() -> first.getStatus() == 2);
        assertEquals(DailySignActivity.class.getName(),
                shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTasksPickScrollsWheelWhereTapClaimsFinishedMission() throws Exception {
        String inner = Launcher.loginQq("20012").getInnerUin();
        RecordingCallback accepted = new RecordingCallback();
        // Accepts mission 4 for this user through MissionRequest before the screen is opened.
        new MissionRequest(app, accepted).operateMission(inner, 0, "skey20012", "", "20012", 2, 4);
        LocalBackend.await(() -> accepted.calls() > 0); // mission 4 is done once accepted
        TaskCenterActivity tasks = openTaskCenter();

        MyTab.click(tasks.findViewById(R.id.title_right));
        Intent toMine = shadowOf(tasks).getNextStartedActivity();
        MyTaskActivity mine = Robolectric.buildActivity(MyTaskActivity.class, toMine).setup().get();
        // My tasks lists only the one accepted mission.
        LocalBackend.await(() -> mine.taskList.size() == 1);
        // Row 1 is the mission because row 0 is the list header; picking it finishes
        // MyTaskActivity with a result.
        MyTab.tapRow((ListView) mine.pullListView.getRefreshableView(), 1);
        assertTrue(mine.isFinishing());
        // The child's result code and data are delivered to the task center by hand through its
        // shadow.
        shadowOf(tasks).receiveResult(toMine, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        // Runs the wheel's self-posting scroll steps until it rests on index 3, the fourth
        // mission.
        MyTab.settle();
        assertEquals(3, ((WheelView) tasks.findViewById(R.id.wheelview)).getCurrentItem());

        tapWheel(tasks);
        Mission fourth = (Mission) tasks.taskList.get(3);
        // Tapping a finished mission claims it: its status becomes 4 and the success toast shows.
        LocalBackend.await(() -> fourth.getStatus() == 4);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutSchemeEntryClosesWithToast() {
        FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
        // With no login stored, this scheme link still starts the task center, which must finish
        // at once with the not-logged-in message.
        VipGiftUtils.handleSchemeUrl("http://app.backend.example/m.html?&@1~taskcenter", page);
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(tasks.isFinishing());
        assertEquals(app.getString(R.string.unloginmsg), ShadowToast.getTextOfLatestToast());
    }
}
