/*
 * Covers two behaviours of MainActivity's tabs, with the home tab loaded through
 * DynamicFragmentTest.loaded: wish and reminder taps before and after a login, and whether
 * switching tabs keeps each tab's views and state. startMain overwrites the main and home fields
 * and is called again after the login, so every later lookup goes to the new activity. The wish
 * and reminder rows are read from the first child of their containers, so the home data must hold
 * at least one wish and one collection entry. The statically imported text helper checks what the
 * phone grid shows.
 */
package com.tencent.platform.vipgift.ui.fragment;

import static com.tencent.platform.vipgift.ui.fragment.DynamicFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import backend.LocalBackend;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.ui.main.MainActivity;
import com.tencent.platform.vipgift.ui.my.LoginActivity;
import com.tencent.platform.vipgift.widget.pulltorefresh.PullToRefreshScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Tabs keep their state; wish and reminder taps ask for login, or send their requests. */
@RunWith(RobolectricTestRunner.class)
public class TabStateAndLoginTapsTest {
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private Activity main;
    private DynamicFragment home;

    /**
     * Both fields are replaced on each call, so views taken from an earlier activity must not be
     * used afterwards. For that reason the test reads wishes again after the second call.
     */
    private void startMain() throws Exception {
        main = Launcher.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        home = DynamicFragmentTest.loaded(main);
    }

    @Test
    public void wishAndReminderAskForLoginWhenLoggedOutAndSendWhenLoggedIn() throws Exception {
        startMain();
        ViewGroup wishes = (ViewGroup) main.findViewById(R.id.fragment_list_dynamic_wish);
        // While logged out, tapping the wish button of the first wish row has to open
        // LoginActivity instead of sending a request.
        wishes.getChildAt(0).findViewById(R.id.item_want).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        reminderOfFirstCollection().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After the login, a fresh MainActivity is started so the home tab is built in the
        // logged-in state.
        Launcher.loginQq("20002");
        startMain();
        wishes = (ViewGroup) main.findViewById(R.id.fragment_list_dynamic_wish);
        wishes.getChildAt(0).findViewById(R.id.item_want).performClick();
        // The item behind the first row comes from home.wishGifts. Its wantState flag turning true
        // is the sign that the wish request has come back.
        final GameGiftInfo wish = (GameGiftInfo) home.wishGifts.get(0);
        LocalBackend.await(() -> wish.isWantState());
        // The row is looked up again through the container rather than through the earlier
        // reference, so the label is checked on the view the list shows after the update.
        assertEquals("已许愿", ((TextView) ((ViewGroup) main.findViewById(R.id.fragment_list_dynamic_wish)).getChildAt(0).findViewById(R.id.item_want)).getText().toString());
        reminderOfFirstCollection().performClick();
        // While logged in, the reminder tap has to set isNotify on the first collection item and
        // show a dialog, which the next assertion checks is on screen.
        LocalBackend.await(() -> ((GameGiftInfo) home.collectionGifts.get(0)).isNotify());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchingTabsKeepsEachTabsState() throws Exception {
        startMain();
        // Scrolls the inner ScrollView of the pull-to-refresh wrapper to 400 px. This offset must
        // survive the trip to the phone tab and back.
        ScrollView scroll = ((PullToRefreshScrollView) main.findViewById(R.id.dynamic_scrollview)).getRefreshableView();
        scroll.scrollTo(0, 400);
        main.findViewById(R.id.main_rb2).performClick();
        // The phone tab loads on its first visit, so the test waits until its grid's text contains
        // the expected word. The view is then kept so the test can check later that the same
        // object is still shown.
        LocalBackend.await(() -> text(main.findViewById(R.id.fragment_phone_sfll1)).contains("价值"));
        View phoneGrid = main.findViewById(R.id.fragment_phone_sfll1);
        // Back on the home tab, the same scroll view instance must be shown, still at 400, and
        // home must still hold its 4 collection items. Together these show that the tab was kept
        // rather than rebuilt.
        main.findViewById(R.id.main_rb1).performClick();
        Launcher.idle(0);
        assertTrue(scroll.isShown());
        assertEquals(400, scroll.getScrollY());
        assertEquals(4, home.collectionGifts.size());
        // On the second visit to the phone tab there is no await. The reference kept from the
        // first visit must be shown and must still hold its text.
        main.findViewById(R.id.main_rb2).performClick();
        Launcher.idle(0);
        assertTrue(phoneGrid.isShown() && text(phoneGrid).contains("价值"));
    }

    /**
     * Finds the reminder button in the first row of the collection container. It is looked up
     * through main on every call, so it follows the latest startMain.
     */
    private View reminderOfFirstCollection() {
        return ((ViewGroup) main.findViewById(R.id.collection)).getChildAt(0).findViewById(R.id.collection_notify);
    }
}
