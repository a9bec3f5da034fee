package com.tencent.platform.vipgift.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.platform.vipgift.data.model.JsEntry;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores string settings as key/value rows in the jsinfo table and exchanges them as JSON objects
 * of the form {"jsarray":[...]}. getValue reads a single key. queryJson takes a JSON list of keys,
 * builds one parameterised OR query, and returns the matching pairs sorted by key. importJson
 * parses key/value pairs and hands them to insertAll, which replaces the whole table in one
 * transaction. insert runs deleteByKey first, so each key keeps a single row.
 */
public class JsInfoDao {
    private SQLiteDatabase db;
    private String tableName;

    public JsInfoDao(SQLiteDatabase db) {
        this.db = db;
        this.tableName = "jsinfo";
    }

    public String getValue(String key) {
        // Returns "" when the key is absent or the query throws.
        String result = "";
        // select * from tableName where jskey=key
        String query = "SELECT * FROM " + tableName + " WHERE jskey=?";
        Cursor cursor = null;
        String[] where = new String[1];

        where[0] = key;
        try {
            cursor = db.rawQuery(query, where);
            int count = cursor.getCount();
            // moveToFirst runs before the count check; the column is read only when at least one
            // row exists.
            cursor.moveToFirst();
            if (count > 0) {
                result = cursor.getString(cursor.getColumnIndex("jsvalue"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据JSON格式所描述的key，生成对应的JSON格式的数据。
     *
     * @param jsons key数组JSON格式，key关键字为“jsarray”，例如：{"jsarray":[{"key":"GiftModule"},{"key":"TestModule"}]}。
     * @return 返回JSON格式，key关键字为“jsarray”，例如：{"jsarray":[{"key":"GiftModule","value":"GiftVersion=1"},{"key":"TestModule","value":"TestVersion=2"}]}。
     */
    public String queryJson(String jsons) {
        // Returns "" when the input fails VipGiftUtils.isValidString, cannot be parsed, or yields
        // no keys.
        if (!VipGiftUtils.isValidString(jsons)) {
            return "";
        }
        List entryList = new ArrayList();
        try {
            JSONObject root = new JSONObject(jsons);
            if (null != root) {
                JSONArray arr = root.optJSONArray("jsarray");
                if (null != arr) {
                    JsEntry item = null;
                    for (int i = 0; i < arr.length(); i++) {
                        // Array entries that are not JSON objects are skipped. optString returns
                        // "" for an element without "key".
                        JSONObject element = arr.optJSONObject(i);
                        if (null == element) {
                            continue;
                        }
                        item = new JsEntry();
                        item.setKey(element.optString("key"));
                        entryList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }

        if (entryList.size() < 1) {
            return "";
        }
        // select * from tableName where key=k1 or key=k2 ...
        StringBuilder selection = new StringBuilder();
        String[] where = new String[entryList.size()];

        // One placeholder per requested key. For keys A, B and C the selection is "jskey=? or
        // jskey=? or jskey=?", with the where array holding A, B, C.
        for (int i = 0; i < entryList.size(); i++) {
            if (i > 0) {
                selection.append(" or ");
            }
            selection.append("jskey=?");
            where[i] = ((JsEntry) entryList.get(i)).getKey();
        }

        String[] columns = { "jskey", "jsvalue" };

        JSONObject json = new JSONObject();
        Cursor cursor = null;
        try {
            // The query groups and orders by jskey. Since jskey is the primary key, each stored
            // key appears once, in ascending order. Example: a request for B, A and Z, where Z is
            // absent, returns A then B.
            JSONArray array = new JSONArray();
            JSONObject entry = null;
            // 查询时按升序排列
            cursor = db.query(tableName, columns, selection.toString(), where, "jskey", null, "jskey");
            int count = cursor.getCount();
            // move to first entry
            cursor.moveToFirst();

            for (int i = 0; i < count; i++) {
                entry = new JSONObject();
                entry.put("key", cursor.getString(cursor.getColumnIndex("jskey")));
                entry.put("value", cursor.getString(cursor.getColumnIndex("jsvalue")));
                array.put(entry);
                cursor.moveToNext();
            }
            json.put("jsarray", array);

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If the query throws before "jsarray" is set, this returns "{}" rather than an empty
        // array.
        return json.toString();
    }

    /**
     * 插入。
     *
     * @param key 关键字
     * @param value 对应关键字的字符串描述,该字符串对调用来说有具体意义，如果涉及到解析，由调用方自行决定。
     * @return 新插入行的ID，-1表示插入失败，0表示发生异常。
     */
    public long insert(String key, String value) {
        long code = 0;

        // Deleting first turns the insert into a replace. Inside insertAll this makes the last
        // value of a repeated key win: A=1 followed by A=2 leaves A=2.
        deleteByKey(key);
        try {
            ContentValues values = new ContentValues();
            values.put("jskey", key);
            values.put("jsvalue", value);
            code = db.insert(tableName, null, values);
        } catch (Exception e) {
            code = 0;
        }
        return code;
    }

    /**
     * 通过JSON格式导入业务所需的配置，原有配置内容会被清空。
     *
     * @param jsons JSON数据，关键字为"jsarray"。如：{"jsarray":[{"key":"GiftVersion","value":"1"}, {"key":"key2","value":"value2"}]}
     * @return 0：操作成功;-1：操作失败
     */
    public synchronized long importJson(String jsons) {
        // Returns -1 for input that fails the validity check, for unparsable JSON, and for a
        // document without object entries under "jsarray". Otherwise it returns insertAll's 0 or
        // -1.
        if(!VipGiftUtils.isValidString(jsons)){
            return -1;
        }
        //{"jsarray":[{"key":"GiftVersion","value":"1"}, {"key":"key2","value":"value2"}]}
        List entryList = new ArrayList();
        try {
            JSONObject root = new JSONObject(jsons);
            if (null != root) {
                JSONArray arr = root.optJSONArray("jsarray");
                if (null != arr) {
                    JsEntry item = null;
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject element = arr.optJSONObject(i);
                        if (null == element) {
                            continue;
                        }
                        item = new JsEntry();
                        item.setKey(element.optString("key"));
                        item.setValue(element.optString("value"));
                        entryList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            return -1;
        }

        // An empty entry list returns -1, so the existing settings are kept.
        if(entryList.size()>0){
            return insertAll(entryList);
        }
        return -1;
    }


    /**
     * 批量插入
     *
     * @param entryList 消息列表
     * @return 0：操作成功; -1：操作失败
     */
    private synchronized long insertAll(List entryList) {
        if (null == entryList || entryList.size() <= 0){
            return -1;
        }

        long code = 0;
        // Wipe and inserts share one transaction. If any insert returns 0 or -1, the commit is
        // skipped and endTransaction rolls back, restoring the previous rows. Both this method and
        // importJson lock the same DAO monitor, which Java allows to be re-entered.
        db.beginTransaction();
        deleteAll();
        for (int i = 0; i < entryList.size(); i++) {
            if (insert(((JsEntry) entryList.get(i)).getKey(), ((JsEntry) entryList.get(i)).getValue()) <= 0) {
                code = -1;
            }
        }
        // transaction done, commit only when every insert succeeded
        if (code == 0) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();

        return code;
    }

    /**
     * 根据关键字删除
     *
     * @param key 要删除的关键字
     * @return 删除的条目数，发生异常时为0
     */
    public int deleteByKey(String key) {
        int code = 0;
        String[] where = {key};
        try {
            code = db.delete(tableName, "jskey=?", where);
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
            code = db.delete(tableName, null, null);
        } catch (Exception e) {
            code = 0;
        }
        return code;
    }
}
