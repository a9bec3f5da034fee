/*
 * Drives the my tab of MainActivity under Robolectric with a LocalBackend rule, once logged out
 * and once after loginQq, and checks which blocks of the tab are shown and which screen each entry
 * starts. Both tests reach the tab through openMyTab, so anything the tab has to see when it first
 * draws, such as the login or a stored message, is set up before that call. The unread dot is fed
 * by a row written through MessageDao into the database that GApplication hands out, and the
 * second test checks that opening the message centre turns the dot off again.
 */
package com.tencent.platform.vipgift.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.LocalBackend;

import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.db.MessageDao;
import com.tencent.platform.vipgift.ui.main.MainActivity;
import com.tencent.platform.vipgift.ui.my.LoginActivity;
import com.tencent.platform.vipgift.ui.my.MsgCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The my tab: login state, VIP marks, coins, the unread-message dot and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalBackend backend = new LocalBackend();

    /**
     * Starts MainActivity and clicks main_rb5, the button that leads to the my tab.
     * Launcher.idle(0) follows the click so that the tests look up the tab's views only after it.
     */
    private Activity openMyTab() throws Exception {
        Activity main = Launcher.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.main_rb5).performClick();
        Launcher.idle(0);
        return main;
    }

    @Test
    public void loggedOutOffersLogin() throws Exception {
        // With no login done, the unlogin block is visible while the login block and my_ll_fubi
        // stay gone.
        Activity main = openMyTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_ll_unlogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_ll_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_ll_fubi).getVisibility());
        // Tapping the login button has to start LoginActivity. getNextStartedActivity takes that
        // intent off Robolectric's record of started activities.
        Launcher.tap(main.findViewById(R.id.my_tv_login_btn));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsNameVipCoinsAndUnreadDot() throws Exception {
        // The login happens before the tab opens, and the nick it returns is what my_tv_name must
        // show later.
        String nick = Launcher.loginQq("20003").getQQNick();
        MessageModel unread = new MessageModel();
        unread.setTitle("礼包上线");
        unread.setTime("2026-01-01 10:00:00");
        // The message row is written before the tab opens, and the test expects this row to switch
        // the unread dot on.
        new MessageDao(GApplication.getInstance().getSqliteInstance(app)).insert(unread);
        final Activity main = openMyTab();
        final TextView coins = (TextView) main.findViewById(R.id.my_tv_fubi);
        // The VIP mark, the coin text and the dot can arrive after the first draw, so all three
        // are awaited in one condition. The coin text must read exactly 100.
        LocalBackend.await(() -> main.findViewById(R.id.my_ll_vip).getVisibility() == View.VISIBLE
                && "100".equals(coins.getText().toString())
                && main.findViewById(R.id.my_iv_msghot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.my_ll_unlogin).getVisibility());
        assertEquals(nick, ((TextView) main.findViewById(R.id.my_tv_name)).getText().toString());
        // Opening the message centre both starts MsgCenterActivity and, as the last assertion
        // checks, hides the dot on the my tab without waiting for the new screen.
        Launcher.tap(main.findViewById(R.id.my_ll_msgcenter));
        assertEquals(MsgCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.my_iv_msghot).getVisibility());
    }
}
