package com.tencent.platform.vipgift.ui.tencent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.ui.my.LoginActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.LocalBackend;

/** The backend stand-in behind the JVM proxies, a fresh process's login state, and the logins the tests share. */
public class LoginFlows extends LocalBackend {

    @Override
    protected void before() {
        // As in a new process: no refresh under way, no screen's listener on the shared helper.
        AppConfig.qqLoginState = 0;
        AppConfig.wxLoginState = 0;
        GApplication.getLoginHelper().SetListener(null);
    }

    @Override
    protected void after() {
        super.after();
        // the database handle is static: the next test's files are new
        GApplication app = GApplication.getInstance();
        // A test that never opened the database leaves db null.
        if (app.db != null) {
            app.db.close();
            app.db = null;
        }
    }

    public static String pref(String key) {
        return SharedPrefs.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    /**
     * Reads logintype as the app stores it, or 0 when nothing was stored.
     */
    public static int loginType() {
        return SharedPrefs.getInt(RuntimeEnvironment.getApplication(), "logintype", 0);
    }

    /** Taps QQ on the login screen and hands QQ's quick-login intent back as its result. */
    public static LoginActivity loginWithQq() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Launcher.tap(login.findViewById(R.id.login_rl_qq));
        ShadowActivity.IntentForResult quick = shadowOf(login).getNextStartedActivityForResult();
        // QQ's quick login is expected under request code 256.
        assertEquals(256, quick.requestCode);
        // The request's own intent is returned as the result data.
        shadowOf(login).receiveResult(quick.intent, Activity.RESULT_OK, quick.intent);
        await(login::isFinishing);
        return login;
    }

    /** Runs the WeChat entry activity WeChat starts after a request, its answer given errCode. */
    public static WXEntryActivity answerFromWeixin(int errCode) throws Exception {
        // An array lets the lambda pass the matching intent out.
        final Intent[] started = new Intent[1];
        // Each poll consumes the next started activity; any other screens started meanwhile are
        // dropped, and only the entry activity's intent is kept.
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && WXEntryActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // The error code goes on the intent before the activity is built, so creation already sees
        // it.
        started[0].putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        return Robolectric.buildActivity(WXEntryActivity.class, started[0]).setup().get();
    }

    public static LoginActivity loginWithWeixin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Launcher.tap(login.findViewById(R.id.login_rl_weixin));
        // 0 is the success answer here.
        answerFromWeixin(0);
        await(login::isFinishing);
        return login;
    }
}
