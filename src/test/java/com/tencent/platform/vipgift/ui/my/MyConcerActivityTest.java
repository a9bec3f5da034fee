/*
 * Drives the followed-games screen, MyConcerActivity, under Robolectric with the LocalBackend
 * rule, starting it from the intent that MyTab.tap returns for the my tab's concern row. Each test
 * logs in a QQ user through Launcher and follows games through GiftActionRequest, filling the
 * local GameGiftDao cache from requestAttentionLog where the screen needs it. It then checks the
 * screen's displayList, header and views. The first test also taps a row and checks the web page
 * it starts, the last broadcast and the hidden-badge record in the cache. The second reloads by
 * pausing and resuming after an empty load, and the third follows two games through the main
 * screen's guide result.
 */
package com.tencent.platform.vipgift.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.LocalBackend;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.paltform.net.model.UserInfo;
import com.tencent.paltform.net.request.GiftActionRequest;
import com.tencent.paltform.net.util.RecordingCallback;
import com.tencent.platform.vipgift.Launcher;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.AppConfig;
import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.db.GameGiftDao;
import com.tencent.platform.vipgift.ui.main.MainActivity;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyConcerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final LocalBackend backend = new LocalBackend();

    @Test
    public void followedGamesMatchCacheAndTapClearsBadgeAndOpensGame() throws Exception {
        // The inner uin of the returned user is what the follow request and the hidden-badge check
        // below use.
        UserInfo user = Launcher.loginQq("20021");
        RecordingCallback games = new RecordingCallback(), follow = new RecordingCallback();
        new GiftActionRequest(app, games).requestAttentionLog(); // the home screen's game cache
        // Requests report through RecordingCallback, so each step polls until the callback has
        // been called before reading despatched.
        LocalBackend.await(() -> games.calls() > 0);
        GameGiftDao cache = new GameGiftDao(GApplication.getInstance().getSqliteInstance(app));
        // The first argument of the first dispatched call is the game list; storing it gives the
        // screen the cache that followed games are matched against.
        cache.insertAll((List) games.despatched.get(0)[0]);
        // Follows game 1001 for this user, the one game the screen should then list.
        new GiftActionRequest(app, follow).requestAttention(user.getInnerUin(), "skey20021", "20021", "1001", "");
        LocalBackend.await(() -> follow.calls() > 0);

        // The activity is built from the intent the my tab's concern row starts, so it gets the
        // same extras as when reached from that tab.
        MyConcerActivity mine = Robolectric.buildActivity(MyConcerActivity.class,
                MyTab.tap(R.id.my_ll_concer)).setup().get();
        // The list fills asynchronously, so the test waits for exactly one entry before reading
        // the header.
        LocalBackend.await(() -> mine.displayList.size() == 1);
        ListView list = (ListView) mine.pullListView.getRefreshableView();
        // Row 0 of the ListView is the count header; with one followed game its middle part reads
        // 1款.
        assertEquals("1款", MyTab.headerCount(list));
        GameGiftInfo game = (GameGiftInfo) mine.displayList.get(0);
        assertEquals("1001", game.getGameId());
        // A followed game arrives with a positive hot count, which the tap below must clear.
        assertTrue(game.getHotNum() > 0);

        // Position 1 is the first game, because the header takes position 0.
        MyTab.tapRow(list, 1);
        // The tap zeroes the hot count on the same object that displayList holds.
        assertEquals(0, game.getHotNum());
        Intent page = shadowOf(mine).getNextStartedActivity();
        assertEquals(GeneralWebActivity.class.getName(), page.getComponent().getClassName());
        // The started page gets the game's URL through the WebviewModel in the info extra.
        assertEquals(game.getGameUrl(), ((WebviewModel) page.getSerializableExtra("info")).getUrl());
        // The most recent broadcast, taken from the end of the recorded list, must be the
        // concern-change action.
        assertEquals(BroadcastActions.concernChangeAction,
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        // The cache write is not finished when the tap returns, so this polls until game 1001's
        // hidden-badge field in the cache contains this user's inner uin; it returns false while
        // 1001 is absent.
        LocalBackend.await(() -> {
            for (Object o : cache.queryAll()) {
                GameGiftInfo g = (GameGiftInfo) o;
                if (g.getGameId().equals("1001")) {
                    return g.getHotNumHide().contains(user.getInnerUin());
                }
            }
            return false;
        });
    }

    @Test
    public void listComesBackWhenGamesAreFollowedAfterAnEmptyLoad() throws Exception {
        UserInfo user = Launcher.loginQq("20022");
        RecordingCallback games = new RecordingCallback(), follow = new RecordingCallback();
        new GiftActionRequest(app, games).requestAttentionLog();
        LocalBackend.await(() -> games.calls() > 0);
        // Only the game cache is stored and nothing is followed yet, so the screen's first load is
        // empty.
        new GameGiftDao(GApplication.getInstance().getSqliteInstance(app)).insertAll((List) games.despatched.get(0)[0]);
        // The controller is kept so the same activity instance can be paused and resumed later.
        ActivityController<MyConcerActivity> screen = Robolectric.buildActivity(MyConcerActivity.class,
                MyTab.tap(R.id.my_ll_concer)).setup();
        final MyConcerActivity mine = screen.get();
        LocalBackend.await(() -> mine.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);

        // Follows 1001 while the screen is already open and showing its empty view.
        new GiftActionRequest(app, follow).requestAttention(user.getInnerUin(), "skey20022", "20022", "1001", "");
        LocalBackend.await(() -> follow.calls() > 0);
        // Pausing and resuming makes the screen load again; the new game must then be listed, the
        // list shown and the empty view hidden.
        screen.pause().resume();
        LocalBackend.await(() -> mine.displayList.size() == 1);
        assertEquals(View.VISIBLE, mine.pullListView.getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    public void bothGamesPickedInTheGuideAreFollowedAndListed() throws Exception {
        UserInfo user = Launcher.loginQq("27182818");
        // With a logged-in user, MainActivity starts the guide for a result, read back below.
        Activity main = Launcher.start(new Intent(app, MainActivity.class));
        GameGiftDao cache = new GameGiftDao(GApplication.getInstance().getSqliteInstance(app));
        // Waits until the guide has been started and the cache holds all nine games.
        LocalBackend.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null && cache.queryAll().size() == 9);
        ShadowActivity.IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
        AppConfig.attentionGameIds = "1001;1002;"; // as the guide's confirm leaves the two picks
        // Hands the guide's result back to MainActivity with code 2000 and no data; the main
        // screen then follows the ids left in AppConfig.attentionGameIds.
        shadowOf(main).receiveResult(guide.intent, 2000, null);
        // Each try asks the server's favourite list with a fresh callback and waits for its reply,
        // repeating until the list holds both picked games.
        LocalBackend.await(() -> {
            RecordingCallback favs = new RecordingCallback();
            new GiftActionRequest(app, favs).requestFavorite(user.getInnerUin(), "skey27182818", "27182818", "0");
            LocalBackend.await(() -> favs.calls() > 0);
            return ((List) favs.despatched.get(0)[0]).size() == 2;
        });

        MyConcerActivity mine = Robolectric.buildActivity(MyConcerActivity.class,
                MyTab.tap(R.id.my_ll_concer)).setup().get();
        // The screen lists them in pick order, 1001 before 1002.
        LocalBackend.await(() -> mine.displayList.size() == 2);
        assertEquals("1001", ((GameGiftInfo) mine.displayList.get(0)).getGameId());
        assertEquals("1002", ((GameGiftInfo) mine.displayList.get(1)).getGameId());
    }
}
