/*
 * Runs the home tab of MainActivity with a LocalBackend rule around each test. startMain starts
 * the activity and, through loaded, waits until the fragment's lists, banner and a known text are
 * in, storing both in fields the tests read. The tests cover the shown sections, pull-to-refresh,
 * opening a gift, clearing one followed game's red dot, ignoring an activity count that is no
 * number, and keeping one follow receiver when the view is recreated. text flattens what is
 * visible for these checks.
 */
package com.tencent.platform.vipgift.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.LocalBackend;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.request.GiftActionRequest;
import com.tencent.paltform.net.util.RecordingCallback;
import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.db.GameGiftDao;
import com.tencent.platform.vipgift.ui.main.MainActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;
import com.tencent.platform.vipgift.util.SharedPrefs;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The home tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * As a JUnit rule the backend is set up before each test and torn down after it.
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private Activity main;
    private DynamicFragment home;

    /**
     * Overwrites main and home, so after a second call the tests work on the newer activity.
     */
    private void startMain() throws Exception {
        main = Launcher.start(new Intent(app, MainActivity.class));
        home = loaded(main);
    }

    /** The home tab of a started MainActivity, once the stand-in's home data is in. */
    static DynamicFragment loaded(Activity main) throws Exception {
        final DynamicFragment home = (DynamicFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_framelayout);
        // Waits for four collection gifts, three wish gifts, banner items and a visible text
        // fragment; the idle after it runs anything those updates posted.
        LocalBackend.await(() -> home.collectionGifts.size() == 4 && home.wishGifts.size() == 3
                && home.banner.getItems() != null && text(home.getView()).contains("人进驻"));
        Launcher.idle(0);
        return home;
    }

    @Test
    public void homeShowsItsSectionsPullReloadsAndAGiftOpensItsPage() throws Exception {
        startMain();
        String shown = text(home.getView());
        assertTrue(shown.contains("人已领取") && shown.contains("最新礼包") && shown.contains("人想要"));
        // Rows 0 and 2 of the collection list carry different labels.
        assertEquals("下期预告", ((TextView) home.collectionAdapter.getView(0, null, null).findViewById(R.id.collection_tv1)).getText().toString());
        assertEquals("距结束", ((TextView) home.collectionAdapter.getView(2, null, null).findViewById(R.id.collection_tv1)).getText().toString());

        // The saved load time is read before the pull, and the 5 ms sleep lets a new time exceed
        // it.
        final long saved = SharedPrefs.getLong(app, "dynamicDataLastTime", 0L);
        Thread.sleep(5);
        pull(main.findViewById(R.id.dynamic_scrollview));
        LocalBackend.await(() -> SharedPrefs.getLong(app, "dynamicDataLastTime", 0L) > saved);

        // The first cell of the newest-gifts grid opens GeneralWebActivity at the page of
        // latestGifts[0].
        Launcher.tap(((ViewGroup) main.findViewById(R.id.fragment_dynamic_sfll1).findViewById(R.id.giftshow_content_first)).getChildAt(0));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneralWebActivity.class.getName(), page.getComponent().getClassName());
        GameGiftInfo latest = (GameGiftInfo) home.latestGifts.get(0);
        assertTrue(((WebviewModel) page.getSerializableExtra("info")).getUrl().endsWith("GiftConfigID=" + latest.getGiftConfigID()));
    }

    @Test
    public void tappingAFollowedGameClearsItsOwnRedDot() throws Exception {
        // Logs in, then follows games 1001 and 1005 with the skey that loginQq stored.
        UserInfo user = Launcher.loginQq("20001");
        final RecordingCallback cb = new RecordingCallback();
        for (String game : new String[] {"1001", "1005"}) {
            new GiftActionRequest(app, cb).requestAttention(user.getInnerUin(), "skey20001", "20001", game, "dev");
        }
        final GameGiftDao dao = new GameGiftDao(GApplication.getInstance().getSqliteInstance(app));
        // The second start, made once both follow replies are in and nine games are cached, is the
        // one that shows the two followed games.
        startMain();
        LocalBackend.await(() -> cb.calls() == 2 && dao.queryAll().size() == 9);
        startMain();
        LocalBackend.await(() -> home.concerGiftList.size() == 2);
        GameGiftInfo first = (GameGiftInfo) home.concerGiftList.get(0);
        GameGiftInfo second = (GameGiftInfo) home.concerGiftList.get(1);
        assertEquals("1005", second.getGameId());
        assertTrue(first.getHotNum() > 0 && second.getHotNum() > 0);

        ListView rows = (ListView) main.findViewById(R.id.fragment_list_concer);
        // Clicking row 1 clears only the second game's hotNum and records the user's innerUin in
        // that game's hot-hide column, which is awaited since the write may land after the click.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals(0, second.getHotNum());
        assertTrue(first.getHotNum() > 0);
        LocalBackend.await(() -> hotHide(dao, "1005").contains(user.getInnerUin()));
    }

    @Test
    public void activityCountThatIsNoNumberLeavesTheBadgeAlone() throws Exception {
        startMain();
        int shown = home.activityHotView.getVisibility();
        // Neither an empty string nor 99999999999, above the int maximum of 2147483647, is a
        // usable count, so despatching either under code 126 leaves the badge as it was.
        for (String count : new String[] {"", "99999999999"}) {
            home.despatch(count, null, null, 126, 0, 0);
            Launcher.idle(0);
        }
        assertEquals(shown, home.activityHotView.getVisibility());
    }

    @Test
    public void recreatedViewKeepsOneFollowReceiver() throws Exception {
        startMain();
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        // Detaching and then attaching destroys and recreates the fragment's view;
        // executePendingTransactions runs each step at once.
        fragments.beginTransaction().detach(home).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(home).commit();
        fragments.executePendingTransactions();
        int receivers = 0;
        // Exactly one DynamicFragmentReceiver must be registered after the view is rebuilt.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receivers += w.getBroadcastReceiver() instanceof DynamicFragmentReceiver ? 1 : 0;
        }
        assertEquals(1, receivers);
    }

    /**
     * The hot-hide value cached for gameId, or "" when the game is not in the cache.
     */
    private static String hotHide(GameGiftDao dao, String gameId) {
        for (GameGiftInfo game : (List<GameGiftInfo>) dao.queryAll()) {
            if (game.getGameId().equals(gameId)) {
                return String.valueOf(game.getHotNumHide());
            }
        }
        return "";
    }

    /** A finger pulling the view down from its top. */
    private static void pull(View view) {
        // Down at y 10, moves to 200 and 900 in 50 ms steps, up at 900: a long downward drag from
        // the top.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /**
     * Joins the text of every visible TextView depth first, each followed by "|"; a hidden view
     * hides its whole subtree, and null gives "".
     */
    static String text(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
