/*
 * Tests that stale logins are renewed. One test logs in with WeChat, zeroes the token start time
 * and opens MainActivity. One checks that an expired WeChat login under login type 3 drops to type
 * 1. One logs in with QQ, binds LoginRefreshService by hand and opens SplashActivity. Completion
 * is read from shared preferences and from loginFinishAction broadcasts, with LoginFlows resetting
 * login state around each test.
 */
package com.tencent.platform.vipgift.ui.tencent;

import static com.tencent.platform.vipgift.ui.tencent.LoginFlows.await;
import static com.tencent.platform.vipgift.ui.tencent.LoginFlows.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.service.LoginRefreshService;
import com.tencent.platform.vipgift.ui.main.MainActivity;
import com.tencent.platform.vipgift.ui.main.SplashActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginRefreshTest {
    @Rule
    public LoginFlows backend = new LoginFlows();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the loginFinishAction broadcasts sent so far. Callers compare against a count taken
     * before acting, so earlier logins are not counted again.
     */
    private int loginsFinished() {
        int n = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            n += BroadcastActions.loginFinishAction.equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void resumePastExpiryRenewsTheWeixinTokenAndLogin() throws Exception {
        LoginFlows.loginWithWeixin();
        final String token = pref("loginwxtoken");
        final String refresh = pref("loginwxrefreshtoken");
        // A start time of 0 makes the stored token look expired when MainActivity starts.
        SharedPrefs.putLong(app, "loginwxstart", 0L);

        Robolectric.buildActivity(MainActivity.class).setup();
        // The renewal writes a new start time, so waiting for a nonzero value waits for the
        // renewal to finish.
        await(() -> SharedPrefs.getLong(app, "loginwxstart", 0L) > 0L);
        assertTrue(!pref("loginwxtoken").equals(token));
        // The access token changes while the refresh token is kept, and the login type stays 2.
        assertEquals(refresh, pref("loginwxrefreshtoken"));
        assertEquals(2, LoginFlows.loginType());
    }

    @Test
    public void expiredWeixinLoginKeepsTheQqLogin() throws Exception {
        SharedPrefs.putInt(app, "logintype", 3);
        SharedPrefs.putLong(app, "loginqqtokenstart", System.currentTimeMillis());
        // 31L*24*3600*1000 = 2,678,400,000 ms, which is computed in long because it exceeds
        // Integer.MAX_VALUE.
        SharedPrefs.putLong(app, "loginwxcodestart", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        // Calls refreshWxLogin directly on a created service; the type then drops from 3 to 1,
        // keeping only QQ.
        Robolectric.buildService(LoginRefreshService.class).create().get().refreshWxLogin();
        assertEquals(1, LoginFlows.loginType());
    }

    @Test
    public void splashBindRenewsTheQqLoginWithTheTicket() throws Exception {
        LoginFlows.loginWithQq();
        final String skey = pref("loginqqskey");
        // Zeroing the QQ start time makes this login due for renewal.
        SharedPrefs.putLong(app, "loginqqtokenstart", 0L);
        // Taken before the splash starts, so the wait below sees only the new broadcast.
        final int finished = loginsFinished();
        // a fresh process: no screen has put its QQ listener on the helper
        GApplication.getLoginHelper().SetListener(null);
        LoginRefreshService service = Robolectric.buildService(LoginRefreshService.class).create().get();
        // Registers the created service's binder for this intent, so a bindService call from
        // SplashActivity receives it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LoginRefreshService.class),
                new ComponentName(app, LoginRefreshService.class), service.onBind(null));

        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> loginsFinished() > finished);
        // A new skey and a nonzero start time show that the ticket-based renewal ran.
        assertTrue(!pref("loginqqskey").equals(skey));
        assertTrue(SharedPrefs.getLong(app, "loginqqtokenstart", 0L) > 0L);
    }
}
