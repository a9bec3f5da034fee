/*
 * Tests the daily sign-in screen: it must close when logged out, and for a QQ user it must show
 * the reward, streak, week marks and total coins and keep the result for the day. The user is
 * created through AccountRequest.login against LocalBackend and then stored in SharedPrefs. sign
 * opens the screen each time and waits until the result panel is up.
 */
package com.tencent.platform.vipgift.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.LocalBackend;

import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.request.AccountRequest;
import com.tencent.paltform.net.util.RecordingCallback;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.util.FileCache;
import com.tencent.platform.vipgift.util.SharedPrefs;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailySignActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalBackend backend = new LocalBackend();

    private static String text(DailySignActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen and waits for the result panel. */
    private static DailySignActivity sign() throws Exception {
        final DailySignActivity a = Robolectric.setupActivity(DailySignActivity.class);
        // The total coins text fills asynchronously, so it marks the end of loading.
        LocalBackend.await(() -> text(a, R.id.dialy_tv_total).length() > 0);
        // Advances the main looper three seconds before the result panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.dialy_all).getVisibility());
        return a;
    }

    @Test
    public void loggedOutCloses() {
        // Without a stored login the screen finishes during setup.
        assertTrue(Robolectric.setupActivity(DailySignActivity.class).isFinishing());
    }

    @Test
    public void signShowsCoinsStreakAndWeekAndIsKeptForTheDay() throws Exception {
        final RecordingCallback cb = new RecordingCallback();
        // Creates the user on the backend; the first reply argument is the UserInfo whose inner
        // uin is stored below with QQ id 123456 and skey tok.
        new AccountRequest(app, cb).login("", "123456", "", "tok", 0, 1, "dev", 1);
        LocalBackend.await(() -> cb.calls() > 0);
        SharedPrefs.putInt(app, "logintype", 1);
        SharedPrefs.putString(app, "loginqqid", "123456");
        SharedPrefs.putString(app, "loginqqskey", "tok");
        SharedPrefs.putString(app, "logininnerid", ((UserInfo) cb.despatched.get(0)[0]).getInnerUin());

        DailySignActivity a = sign();
        // The first sign of the day shows a reward of 10, a streak containing 1, and only the
        // first day of the week marked.
        assertEquals("签到成功:+10", text(a, R.id.dialy_tv_today));
        assertTrue(text(a, R.id.dialy_tv_sign).contains("1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.daily_1).findViewById(R.id.item_dialy_iv_select).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.daily_2).findViewById(R.id.item_dialy_iv_select).getVisibility());
        String total = text(a, R.id.dialy_tv_total);

        // same day and user: the kept result, coins asked again (131)
        a = sign();
        // The total is unchanged, so the second visit added no coins.
        assertEquals("签到成功:+10", text(a, R.id.dialy_tv_today));
        assertEquals(total, text(a, R.id.dialy_tv_total));

        // without the kept result the second sign shows the server's answer
        new FileCache().save(new ArrayList(), 7);
        a = sign();
        assertEquals("今日已签到:+10", text(a, R.id.dialy_tv_today));
        assertEquals(total, text(a, R.id.dialy_tv_total));
    }
}
