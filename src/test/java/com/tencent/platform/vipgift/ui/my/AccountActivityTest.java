/*
 * Walks through the account screen reached from the my tab after loginWithQq. The screen shows the
 * logged-in account, binds a second login through answerFromWeixin, and logs out. LoginFlows
 * serves both as the JUnit rule and as the source of helpers: pref reads stored login values and
 * loginType reads the stored type. The inner id saved at login is kept so the test can check that
 * binding leaves it unchanged and that the logout request names it.
 */
package com.tencent.platform.vipgift.ui.my;

import static com.tencent.platform.vipgift.ui.tencent.LoginFlows.await;
import static com.tencent.platform.vipgift.ui.tencent.LoginFlows.loginType;
import static com.tencent.platform.vipgift.ui.tencent.LoginFlows.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.tencent.paltform.net.request.AccountRequest;
import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.tencent.LoginFlows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    @Rule
    public LoginFlows backend = new LoginFlows();

    @Test
    public void showsTheQqAccountBindsWeixinAndLogsOut() throws Exception {
        LoginFlows.loginWithQq();
        String inner = pref("logininnerid");
        // MyTab.tap returns the intent the tab starts for my_ll_login, and that intent is used to
        // build AccountActivity directly.
        Intent open = MyTab.tap(R.id.my_ll_login);
        final AccountActivity account = Robolectric.buildActivity(AccountActivity.class, open).setup().get();
        final TextView weixin = (TextView) account.findViewById(R.id.account_tv_weixin);
        assertEquals(pref("loginqqid"), ((TextView) account.findViewById(R.id.account_tv_qq)).getText().toString());
        assertEquals("未绑定", weixin.getText().toString());

        Launcher.tap(account.findViewById(R.id.account_ll_weixin_));
        // The bind answer comes back with code 0. The label must then change from its unbound text
        // to the stored nick.
        LoginFlows.answerFromWeixin(0);
        await(() -> !weixin.getText().toString().equals("未绑定"));
        assertEquals(pref("loginwxnick"), weixin.getText().toString());
        // After the bind the type is 3 instead of the 1 set by loginWithQq, and the inner id is
        // unchanged.
        assertEquals(3, loginType());
        assertEquals(inner, pref("logininnerid"));

        // The log is cleared first so that the search below sees only lines written after the
        // logout tap.
        ShadowLog.clear();
        Launcher.tap(account.findViewById(R.id.account_logout));
        // Logging out finishes the screen, sets the type to 0 and empties the stored account id.
        assertTrue(account.isFinishing());
        assertEquals(0, loginType());
        assertEquals("", pref("loginqqid"));
        // the backend's answer to 109 names the account it logged out
        await(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AccountRequest.class.getName())) {
                // A match is a debug line, logged under AccountRequest's class name, whose text
                // contains the innerUin JSON field holding the id saved at login.
                if (item.type == Log.DEBUG && item.msg.contains("\"innerUin\":\"" + inner + "\"")) {
                    return true;
                }
            }
            return false;
        });
    }
}
