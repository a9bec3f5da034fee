/*
 * Keeps the gameinfo table in step with a list of GameGiftInfo objects, keyed by game id, over a
 * caller-supplied SQLiteDatabase. insertAll replaces the whole table inside one transaction by
 * calling deleteAll and then insert for each item. Each insert first deletes any row with the same
 * id, which avoids a primary key conflict. Every insert writes hothide as "0", so a full reload
 * discards the values that updateHotHide had set.
 */
package com.tencent.platform.vipgift.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.paltform.net.model.GameGiftInfo;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.ArrayList;
import java.util.List;

public class GameGiftDao {

    private SQLiteDatabase db;
    private String tableName;

    public GameGiftDao(SQLiteDatabase db) {
        this.db = db;
        this.tableName = "gameinfo";
    }

    /**
     * 更新热度隐藏字段。
     *
     * @param gameInfoId 游戏ID
     * @param hotHide 热度隐藏字段的新值
     */
    public void updateHotHide(String gameInfoId, String hotHide) {
        // The update runs only if VipGiftUtils.isValidString accepts both arguments. A failed
        // statement is ignored, and an unknown id changes no row.
        if (VipGiftUtils.isValidString(gameInfoId) && VipGiftUtils.isValidString(hotHide)) {
            try {
                db.execSQL("update gameinfo set hothide=? where id=?", new Object[]{hotHide, gameInfoId});
            } catch (Exception e) {

            }
        }
    }

    /**
     * 查询所有游戏礼包信息。
     *
     * @return 游戏礼包信息列表，发生异常时返回已读取的部分。
     */
    public List queryAll() {
        Cursor cursor = null;
        List gameInfoList = new ArrayList();
        try {
            // select * from
            cursor = db.query(tableName, null, null, null, null, null, null);
            // Unlike the message DAOs, the list keeps the cursor's order. An exception ends the
            // loop and returns the items read so far.
            int count = cursor.getCount();
            // move to first entry
            cursor.moveToFirst();

            for (int i = 0; i < count; i++) {
                GameGiftInfo item = new GameGiftInfo();
                item.setGameId(cursor.getString(cursor.getColumnIndex("id")));
                item.setGameName(cursor.getString(cursor.getColumnIndex("name")));
                item.setGamePinYinName(cursor.getString(cursor.getColumnIndex("pinyin")));
                item.setGameIcon(cursor.getString(cursor.getColumnIndex("icon")));
                item.setGameUrl(cursor.getString(cursor.getColumnIndex("url")));
                item.setGiftNum(cursor.getInt(cursor.getColumnIndex("num")));
                item.setHotNum(cursor.getInt(cursor.getColumnIndex("hot")));
                item.setHotNumHide(cursor.getString(cursor.getColumnIndex("hothide")));

                gameInfoList.add(item);
                cursor.moveToNext();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gameInfoList;
    }

    /**
     * 插入一条游戏礼包信息
     *
     * @param item 游戏信息
     * @return 大于0成功，-1失败
     */
    public long insert(GameGiftInfo item) {
        long code = 0;

        // Clears any row with this game id so the insert replaces it instead of hitting the
        // primary key.
        delete(item);
        try {
            ContentValues values = new ContentValues();
            values.put("id", item.getGameId());
            values.put("icon", item.getGameIcon());
            values.put("url", item.getGameUrl());
            values.put("name", item.getGameName());
            values.put("pinyin", item.getGamePinYinName());
            values.put("num", item.getGiftNum());
            values.put("hot", item.getHotNum());
            // The stored hot-hide value always starts as "0", whatever the item holds.
            values.put("hothide", "0");
            // Returns the new row id, or -1 from SQLiteDatabase.insert on failure. The catch path
            // yields 0, so insertAll treats any value of 0 or below as failure.
            code = db.insert(tableName, null, values);
        } catch (Exception e) {
            code = 0;
        }
        return code;
    }

    /**
     * 批量插入游戏礼包信息
     *
     * @param infoList 游戏礼包
     * @return 0：操作成功; -1：操作失败
     */
    public synchronized long insertAll(List infoList) {
        // A null or empty list returns -1 before any transaction starts, so the existing rows
        // stay.
        if (null == infoList || infoList.size() <= 0)
            return -1;
        long code = 0;
        // The wipe and all inserts share this transaction. endTransaction commits only if
        // setTransactionSuccessful was called. Example: with three items, if the second insert
        // returns -1, code becomes -1, the transaction rolls back, and the table keeps its
        // previous rows.
        db.beginTransaction();
        deleteAll();
        for (int i = 0; i < infoList.size(); i++) {
            // Later inserts still run after a failure; only the final commit decision depends on
            // code.
            if (insert((GameGiftInfo)infoList.get(i)) <= 0)
                code = -1;
        }
        // transaction done, commit only when every insert succeeded
        if (code == 0)
            db.setTransactionSuccessful();
        db.endTransaction();
        return code;
    }

    /**
     * 按游戏ID删除指定游戏信息。
     *
     * @param item 要删除的游戏信息
     * @return 删除的条目数，发生异常时为0
     */
    public int delete(GameGiftInfo item) {
        int code = 0;
        // Matches on the primary key, so at most one row is removed.
        String[] where = {item.getGameId()};
        try {
            code = db.delete(tableName, "id=?", where);
        } catch (Exception e) {
            code = 0;
        }
        return code;
    }

    public int deleteAll() {
        int code = 0;
        try {
            code = db.delete(tableName, null, null);
        } catch (Exception e) {
            code = 0;
        }
        return code;
    }
}
