/*
 * Builds the SQLite schema that the DAO classes in this package read and write: game gift info,
 * in-app messages, key/value script settings and feedback messages. SQLiteOpenHelper calls
 * onCreate only when the database file is first created. The upgrade and downgrade hooks leave the
 * tables as they are.
 */
package com.tencent.platform.vipgift.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the stored version: an older file triggers onUpgrade, a
     * newer one onDowngrade.
     */
    private static final int DATABASE_VERSION = 3;

    public DbHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes each statement a no-op when the table is already present. gameinfo
        // keys rows by a text id, which is why GameGiftDao deletes by id before each insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS gameinfo(id VARCHAR(15) primary key, "
                + "name VARCHAR(50),pinyin VARCHAR(50), icon VARCHAR(200), url VARCHAR(200), num INTEGER, hot INTEGER, hothide VARCHAR(200))");

        db.execSQL("CREATE TABLE IF NOT EXISTS messageinfo(_id INTEGER primary key autoincrement, "
                + "title VARCHAR(200), info VARCHAR(200), url VARCHAR(200), time VARCHAR(50),msgtype INTEGER, "
                + "action INTEGER, readstate INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS jsinfo(jskey VARCHAR(50) primary key, jsvalue VARCHAR(300))");

        // Same columns as messageinfo, so both tables map onto MessageModel.
        db.execSQL("CREATE TABLE IF NOT EXISTS fbmsginfo(_id INTEGER primary key autoincrement, "
                + "title VARCHAR(200), info VARCHAR(200), url VARCHAR(200), time VARCHAR(50),msgtype INTEGER, "
                + "action INTEGER, readstate INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 不做版本降级
    }
}
