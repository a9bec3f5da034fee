/*
 * Tests the share screen as a web page's share popup starts it, with share_type chosen per test.
 * Types 1 and 2 are answered through the WeChat entry activity. Types 3 and 4 use the QQ login
 * stored under "shareopenid" and "shareexpires_in", logging in first when none is stored. Each
 * successful share finishes with result code 1317. LoginFlows supplies the backend, resets login
 * state before each test, and provides await and pref.
 */
package com.tencent.platform.vipgift.ui.tencent;

import static com.tencent.platform.vipgift.ui.tencent.LoginFlows.await;
import static com.tencent.platform.vipgift.ui.tencent.LoginFlows.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommShareActivityTest {
    @Rule
    public LoginFlows backend = new LoginFlows();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The activity as the web page's share popup starts it. */
    private CommShareActivity share(int type) {
        // Content, title, image and link are fixed; only share_type varies between calls.
        Intent intent = new Intent(app, CommShareActivity.class);
        intent.putExtra("share_content", "一起来领礼包");
        intent.putExtra("share_title", "福利宝");
        intent.putExtra("share_image", "http://img.gamevip.example/share.png");
        intent.putExtra("share_link", "http://vipgift.example/act.shtml?id=1");
        intent.putExtra("share_type", type);
        return Robolectric.buildActivity(CommShareActivity.class, intent).setup().get();
    }

    @Test
    public void weixinFriendAndMomentsSharesHandTheResultBack() throws Exception {
        // Each pass answers the pending WeChat request with errCode 0, then waits for the activity
        // to finish.
        for (int type = 1; type <= 2; type++) {
            CommShareActivity share = share(type);
            LoginFlows.answerFromWeixin(0);
            await(share::isFinishing);
            assertEquals(1317, shadowOf(share).getResultCode());
        }
    }

    @Test
    public void qqShareLogsInFirstAndQzoneShareUsesTheStoredLogin() throws Exception {
        // An empty stored openid means there is no share login, so the QQ share has to log in
        // first.
        SharedPrefs.putString(app, "shareopenid", "");
        CommShareActivity qq = share(3);
        await(qq::isFinishing);
        assertEquals(1317, shadowOf(qq).getResultCode());
        assertFalse(pref("shareopenid").isEmpty());
        // Remaining lifetime in milliseconds; EXPIRES_IN is in seconds, so it should be about
        // EXPIRES_IN*1000 from now, within one minute.
        long left = SharedPrefs.getLong(app, "shareexpires_in", 0L) - System.currentTimeMillis();
        assertTrue(Math.abs(left - Tencent.EXPIRES_IN * 1000L) < 60000L);

        // The Qzone share must reuse this login, leaving the stored openid unchanged.
        String openid = pref("shareopenid");
        CommShareActivity qzone = share(4);
        await(qzone::isFinishing);
        assertEquals(1317, shadowOf(qzone).getResultCode());
        assertEquals(openid, pref("shareopenid"));
    }

    @Test
    public void failedQzoneShareLogsInAgain() throws Exception {
        // The "EXPIRED" openid is what a new login must replace after the error below.
        SharedPrefs.putString(app, "shareopenid", "EXPIRED");
        CommShareActivity qzone = share(4);
        // Feeds error 100030 straight into a result listener bound to this activity.
        new ShareResultListener(null, new ActivityShareCallback(qzone)).onError(new UiError(100030, "token expired", null));
        await(() -> !pref("shareopenid").equals("EXPIRED"));
        // Once the new openid is stored, authRetried is expected to be false.
        assertFalse(qzone.authRetried);
    }
}
