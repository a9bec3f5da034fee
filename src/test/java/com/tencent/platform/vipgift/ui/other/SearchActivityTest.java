/*
 * Robolectric tests of the search screen. Each test seeds the gift database with a chosen number
 * of games through GameGiftDao, then builds SearchActivity over that data. The tests drive a
 * hot-word tap, a typed query with no match and an empty database, and they read the started
 * intents to check which page opens. Each test gets its own LocalBackend, which is stopped
 * afterwards, and the application's database handle is cleared before the test and closed after
 * it.
 */
package com.tencent.platform.vipgift.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.LocalBackend;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.db.GameGiftDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Seeded row i takes NAMES[i], so open accepts at most nine games.
     */
    private static final String[] NAMES = { "星辰传说", "龙城霸业", "疾风赛车", "梦幻农场", "剑影江湖", "萌宠消消乐", "铁血战线", "天空之城", "三国风云" };
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalBackend backend;

    @Before
    public void start() throws Exception {
        backend = new LocalBackend();
        // The handle lives on the application singleton, which outlives a single test; clearing it
        // keeps the previous test's handle from being reused.
        GApplication.getInstance().db = null;
    }

    @After
    public void stop() {
        backend.stop();
        // Every test must call open, so that db is set by the time teardown closes it.
        GApplication.getInstance().db.close();
        GApplication.getInstance().db = null;
    }

    /**
     * Game i (zero-based) gets id "100"+(i+1), a URL ending in that id, and a gift count of i+1.
     * For example, open(2) inserts 1001 星辰传说 with 1 gift and 1002 龙城霸业 with 2. The rows are
     * written before setupActivity, so the activity sees them when it is created.
     */
    private SearchActivity open(int games) {
        List list = new ArrayList();
        for (int i = 0; i < games; i++) {
            GameGiftInfo game = new GameGiftInfo();
            game.setGameId("100" + (i + 1));
            game.setGameName(NAMES[i]);
            game.setGameUrl("http://app.backend.example/game/100" + (i + 1));
            game.setGiftNum(i + 1);
            list.add(game);
        }
        new GameGiftDao(GApplication.getInstance().getSqliteInstance(app)).insertAll(list);
        return Robolectric.setupActivity(SearchActivity.class);
    }

    /**
     * Pops the next started intent, asserts that it targets GeneralWebActivity, and returns the
     * WebviewModel from its "info" extra. Each call consumes one intent, so calls must follow the
     * starts in order.
     */
    private static WebviewModel opened(SearchActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GeneralWebActivity.class.getName(), next.getComponent().getClassName());
        return (WebviewModel) next.getSerializableExtra("info");
    }

    @Test
    public void pinyinTypedListsTheGameAndHotWordsOpenTheirPages() throws Exception {
        final SearchActivity a = open(9);
        TextView hot = (TextView) a.findViewById(R.id.search_5);
        // Clicking the change control before reading the text makes the test use whichever word is
        // shown after a change.
        a.findViewById(R.id.search_tv_change).performClick();
        String word = hot.getText().toString();
        Thread.sleep(400); // taps closer than 400 ms apart are ignored
        hot.performClick();
        assertEquals(word, opened(a).getTitle());

        // "xcc" are the leading pinyin initials of 星辰传说, so the query should match only game 1001,
        // as the assertions below expect.
        a.searchInput.setText("xcc");
        final ListView list = (ListView) a.findViewById(R.id.search_list);
        // Results arrive asynchronously; the start layout being hidden marks them as shown, so the
        // count is read only after that.
        LocalBackend.await(() -> a.startLayout.getVisibility() == View.GONE);
        assertEquals(1, list.getAdapter().getCount());
        Thread.sleep(400);
        shadowOf(list).performItemClick(0);
        assertEquals("http://app.backend.example/game/1001", opened(a).getUrl());
    }

    @Test
    public void noMatchShowsRecommendedGames() throws Exception {
        final SearchActivity a = open(9);
        // Waits until more than four recommended games have loaded, so the fallback has something
        // to show.
        LocalBackend.await(() -> a.randomGifts.size() > 4);
        a.searchInput.setText("zzz");
        LocalBackend.await(() -> a.emptyLayout.getVisibility() == View.VISIBLE);
        // With no match, the results list takes the recommendations: it has the same size, and its
        // first entry is the first seeded game.
        assertEquals(a.randomGifts.size(), a.searchResults.size());
        assertEquals("星辰传说", ((GameGiftInfo) a.searchResults.get(0)).getGameName());
    }

    @Test
    public void emptyDatabaseToastsAndCloses() {
        // open(0) inserts nothing; the activity finishes during creation and shows the toast
        // checked below.
        SearchActivity a = open(0);
        assertTrue(a.isFinishing());
        assertEquals("数据准备中，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
