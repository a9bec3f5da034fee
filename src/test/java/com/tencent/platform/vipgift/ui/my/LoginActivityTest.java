/*
 * Checks the two login routes driven by LoginFlows, along with the stored results read back
 * through pref and loginType. loginWithQq stores type 1 with an inner id and key, sends the
 * login-finish broadcast, and the my tab then shows the nick. loginWithWeixin stores type 2 with
 * its token and ids. The last test answers the login screen's request with a cancel code and a
 * denied code, and checks each toast and that no login type is stored.
 */
package com.tencent.platform.vipgift.ui.my;

import static com.tencent.platform.vipgift.ui.tencent.LoginFlows.answerFromWeixin;
import static com.tencent.platform.vipgift.ui.tencent.LoginFlows.loginType;
import static com.tencent.platform.vipgift.ui.tencent.LoginFlows.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.ui.main.MainActivity;
import com.tencent.platform.vipgift.ui.tencent.LoginFlows;
import com.tencent.platform.vipgift.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public LoginFlows backend = new LoginFlows();

    @Test
    public void qqLoginSavesTheAccountAndTheMyTabShowsIt() throws Exception {
        LoginFlows.loginWithQq();

        assertEquals(1, loginType());
        assertFalse(pref("logininnerid").isEmpty());
        assertFalse(pref("loginqqskey").isEmpty());
        boolean finished = false;
        // Every broadcast the application sent is scanned, and one carrying loginFinishAction is
        // enough.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            finished |= BroadcastActions.loginFinishAction.equals(sent.getAction());
        }
        assertTrue(finished);

        // A fresh MainActivity reads the saved login. After the tab click and an idle of the main
        // looper, the my tab shows the login block and the stored nick.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_ll_login).getVisibility());
        assertEquals(pref("loginqqnick"), ((TextView) main.findViewById(R.id.my_tv_name)).getText().toString());
    }

    @Test
    public void weixinLoginExchangesTheCodeAndLogsIn() throws Exception {
        LoginFlows.loginWithWeixin();

        assertEquals(2, loginType());
        // The token must begin with AT_, and the open id and the stored id must hold the same
        // value.
        assertTrue(pref("loginwxtoken").startsWith("AT_"));
        assertEquals(pref("loginwxopenid"), pref("loginwxid"));
        assertFalse(pref("loginwxnick").isEmpty());
    }

    @Test
    public void cancelledOrDeniedWeixinAnswerClosesWithItsToast() throws Exception {
        // The two arrays pair up by index: code -2 expects the first toast and code -4 the second.
        String[] toasts = {"取消登录", "登录被拒绝"};
        int[] codes = {-2, -4};
        for (int i = 0; i < 2; i++) {
            // Each round builds a new LoginActivity and taps its login_rl_weixin button before the
            // answer is delivered to WXEntryActivity.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Launcher.tap(login.findViewById(R.id.login_rl_weixin));
            WXEntryActivity entry = answerFromWeixin(codes[i]);
            assertTrue(entry.isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Neither answer logs in, so the type is still 0 after both rounds.
        assertEquals(0, loginType());
    }
}
