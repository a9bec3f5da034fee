/*
 * Stores feedback messages in the fbmsginfo table through a SQLiteDatabase supplied by the caller,
 * mapping each row to and from a MessageModel. The table shares messageinfo's columns, so the code
 * mirrors MessageDao. insert relies on delete: a message that already has a row id is removed
 * first, then stored again under a new, larger autoincrement id.
 */
package com.tencent.platform.vipgift.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.platform.vipgift.data.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMsgDao {
    private SQLiteDatabase db;
    private String tableName;

    public FeedbackMsgDao(SQLiteDatabase db) {
        this.db = db;
        this.tableName = "fbmsginfo";
    }

    /**
     * 查询所有消息
     *
     * @return 消息列表，默认逆序排列，最新的消息最前面。
     */
    public List queryAll() {
        Cursor cursor = null;
        List msgList = new ArrayList();
        try {
            // No ORDER BY is given, so rows arrive in the order SQLite returns them. getCount
            // bounds the loop and moveToNext advances one row per pass. Any exception stops the
            // reading, and the rows mapped so far are returned.
            cursor = db.query(tableName, null, null, null, null, null, null);
            int count = cursor.getCount();
            // move to first entry
            cursor.moveToFirst();

            for (int i = 0; i < count; i++) {
                MessageModel item = new MessageModel();
                item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setInfo(cursor.getString(cursor.getColumnIndex("info")));
                item.setTime(cursor.getString(cursor.getColumnIndex("time")));
                item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                item.setAction(cursor.getInt(cursor.getColumnIndex("action")));
                item.setMsgType(cursor.getInt(cursor.getColumnIndex("msgtype")));
                item.setReadstate(cursor.getInt(cursor.getColumnIndex("readstate")));

                // Prepending reverses the cursor order: rows read as ids 1, 2, 3 yield a list of
                // 3, 2, 1.
                msgList.add(0, item);

                cursor.moveToNext();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgList;
    }

    /**
     * 插入消息。
     *
     * @param message 要插入的消息
     * @return -1：失败,大于0：成功
     */
    public long insert(MessageModel message) {
        long code = 0;
        // When the message carries a row id, the stored copy is removed first. _id is never put
        // into the values, so the row is re-created with a fresh autoincrement id.
        delete(message);

        try {
            ContentValues values = new ContentValues();
            values.put("title", message.getTitle());
            values.put("info", message.getInfo());
            values.put("time", message.getTime());
            values.put("url", message.getUrl());
            values.put("action", message.getAction());
            values.put("readstate", message.getReadstate());
            values.put("msgtype", message.getMsgType());
            // SQLiteDatabase.insert returns the new row id, or -1 on failure. The catch path
            // returns 0, so any result below 1 means nothing was stored.
            code = db.insert(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            code = 0;
        }

        return code;
    }

    /**
     * 删除消息。
     *
     * @param message 将要删除的消息。
     * @return 删除的条目数量，0：没有删除或发生异常
     */
    public int delete(MessageModel message) {
        int code = 0;
        // AUTOINCREMENT ids start at 1, so an id below 1 belongs to a message that was never
        // stored, and no delete is attempted.
        if (message.getId() < 1) {
            return code;
        }
        String[] where = {message.getId()+""};
        try {
            code = db.delete(tableName, "_id=?", where);
        } catch (Exception e) {
            code = 0;
        }
        return code;
    }
}
