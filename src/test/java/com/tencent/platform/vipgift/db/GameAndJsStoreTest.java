/*
 * Checks two DAOs over one writable database from DbHelper. GameGiftDao replaces the whole game
 * cache and keeps a separate hot-hide column. JsInfoDao acts as a key-value store with JSON import
 * and query.
 */
package com.tencent.platform.vipgift.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.paltform.net.model.GameGiftInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAndJsStoreTest {
    private final SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication(), null).getWritableDatabase();

    private static GameGiftInfo game(String id, String name) {
        GameGiftInfo g = new GameGiftInfo();
        g.setGameId(id);
        g.setGameName(name);
        g.setHotNum(5);
        return g;
    }

    @Test
    public void gameCacheReplacedWholeAndHotMarkKept() {
        GameGiftDao dao = new GameGiftDao(db);
        List first = new ArrayList();
        first.add(game("1", "a"));
        first.add(game("2", "b"));
        dao.insertAll(first);
        List second = new ArrayList();
        second.add(game("3", "c"));
        // A non-empty insertAll returns 0 and replaces all earlier rows. An empty list returns -1
        // and leaves the table as it was, so only game 3 remains.
        assertEquals(0, dao.insertAll(second));
        assertEquals(-1, dao.insertAll(new ArrayList()));

        List games = dao.queryAll();
        assertEquals(1, games.size());
        // Hot-hide starts at "0" although hotNum is 5, and only updateHotHide changes it.
        assertEquals("0", ((GameGiftInfo) games.get(0)).getHotNumHide());
        dao.updateHotHide("3", "5");
        assertEquals("5", ((GameGiftInfo) dao.queryAll().get(0)).getHotNumHide());
    }

    @Test
    public void pageKeyValueStore() throws Exception {
        JsInfoDao dao = new JsInfoDao(db);
        dao.insert("k1", "v1");
        // A second insert on the same key overwrites the value.
        dao.insert("k1", "v2");
        assertEquals("v2", dao.getValue("k1"));
        dao.importJson("{\"jsarray\":[{\"key\":\"b\",\"value\":\"2\"},{\"key\":\"a\",\"value\":\"1\"}]}");
        // importJson drops keys its JSON does not contain, so k1 no longer answers.
        assertNull(new JSONObject(dao.queryJson("{\"jsarray\":[{\"key\":\"k1\"}]}")).getJSONArray("jsarray").optJSONObject(0));
        JSONObject list = new JSONObject(dao.queryJson("{\"jsarray\":[{\"key\":\"b\"},{\"key\":\"a\"}]}"));
        // The answers come back with a first, though b was asked for first.
        assertEquals("a", list.getJSONArray("jsarray").getJSONObject(0).getString("key"));
        assertEquals(1, dao.deleteByKey("a"));
        dao.deleteAll();
        // A missing key reads as an empty string, not null.
        assertEquals("", dao.getValue("b"));
    }
}
