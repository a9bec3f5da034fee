/*
 * Manages in-app messages in the messageinfo table over a caller-supplied SQLiteDatabase, mapping
 * rows to MessageModel. readstate tracks whether a message has been read. The mark methods set it
 * to 1, and countUnread counts the rows where it is 0. insert removes a message's existing row
 * before writing it again under a new autoincrement id. Most methods swallow database exceptions
 * and return 0 or an empty or partial result.
 */
package com.tencent.platform.vipgift.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.platform.vipgift.data.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    private SQLiteDatabase db;
    private String tableName;

    public MessageDao(SQLiteDatabase db) {
        this.db = db;
        this.tableName = "messageinfo";
    }

    /**
     * 标识一条信息为已读。
     *
     */
    public void markRead(int msgId) {
        try {
            // Sets readstate to 1 for the matching row. An unknown id changes nothing, and any
            // exception is ignored.
            db.execSQL("update " + tableName + " set readstate=? where _id=?",
                    new Object[]{1, msgId});
        } catch (Exception e) {
        }
    }

    /**
     * 标识全部信息为已读。
     *
     */
    public void markAllRead() {
        try {
            // Only rows with readstate 0 are updated; rows holding any other value keep it.
            db.execSQL("update " + tableName + " set readstate=? where readstate=?",
                    new Object[]{1, 0});
        } catch (Exception e) {
        }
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
            // No ORDER BY is given. An exception stops reading and returns the rows mapped so far.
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

                // Prepending reverses the cursor order: ids read as 1, 2, 3 give a list of 3, 2,
                // 1.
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
        // Deletes the existing row when the id is at least 1. _id is left out of the values, so
        // the message is stored again under a new autoincrement id.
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
            code = db.insert(tableName, null, values);
        } catch (Exception e) {
            code = 0;
        }

        return code;
    }

    /**
     * 获取未读消息条数。
     *
     * @return 未读消息条数。
     */
    public int countUnread() {
        Cursor cursor = null;
        int count = 0;
        // select count(*) from tname where readstate==0;
        String[] where = {"0"};
        try {
            // Fetches every unread row and counts the cursor instead of running COUNT(*). The text
            // "0" is compared against an INTEGER column, so SQLite's integer affinity lets it
            // match stored 0 values. Returns 0 on any exception.
            cursor = db.query(tableName, null, "readstate=?", where, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            count = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * 删除消息。
     *
     * @param message 将要删除的消息。
     * @return 删除的条目数量，0：没有删除或发生异常
     */
    public int delete(MessageModel message) {
        int code = 0;
        // AUTOINCREMENT ids start at 1, so smaller ids cannot match a stored row and are skipped.
        if (message.getId() < 1) {
            return code;
        }
        String[] where = {message.getId() + ""};
        try {
            code = db.delete(tableName, "_id=?", where);
        } catch (Exception e) {
            code = 0;
        }
        return code;
    }

    /**
     * 删除全部。
     *
     * @return 删除的条目数
     */
    public int deleteAll() {
        int code = 0;
        try {
            // A null where-clause deletes every row; the returned value is the number of rows
            // removed.
            code = db.delete(tableName, null, null);
        } catch (Exception e) {
            code = 0;
        }
        return code;
    }
}
