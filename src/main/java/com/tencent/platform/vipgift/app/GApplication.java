/*
 * Holds process-wide objects: the application instance, a lazily created file cache and
 * script-injection helper, a login helper, and a lazily opened SQLite database. onCreate records
 * the running instance, creates the login helper once and then initializes the reporting
 * libraries.
 */
package com.tencent.platform.vipgift.app;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.beacon.event.UserAction;
import com.tencent.feedback.eup.c;
import com.tencent.platform.vipgift.db.DbHelper;
import com.tencent.platform.vipgift.util.FileCache;
import com.tencent.platform.vipgift.util.WebSupport;

import oicq.wlogin_sdk.request.WtloginHelper;

public class GApplication extends Application {

    private static GApplication instance;
    // 单例的文件管理操作实例
    private static FileCache fileUtils;
    // js注入对象
    private static WebSupport webSupport;

    public SQLiteDatabase db = null;

    /**
     * Null until onCreate runs; getLoginHelper returns it as it is.
     */
    public static WtloginHelper mLoginHelper;

    /**
     * If called before the system creates the application, this builds an instance with no
     * context, which onCreate then replaces with the running application.
     */
    public static GApplication getInstance() {
        if (instance == null) {
            instance = new GApplication();
        }
        return instance;
    }

    /**
     * 获取文件管理操作实例
     */
    public static FileCache getFileUtils() {
        // Created on the first call and shared after that, as is the object in getJs.
        if (fileUtils == null) {
            fileUtils = new FileCache();
        }
        return fileUtils;
    }

    /**
     * 获取js注入对象
     */
    public static WebSupport getJs() {
        if (webSupport == null) {
            webSupport = new WebSupport();
        }
        return webSupport;
    }

    public static WtloginHelper getLoginHelper() {
        return mLoginHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance returns the running application instead of building one
        // with no context.
        instance = this;

        if (mLoginHelper == null) {
            mLoginHelper = new WtloginHelper(getApplicationContext());
        }

        UserAction.initUserAction(getApplicationContext());
        c.a(getApplicationContext());
    }

    /**
     * The first call opens the writable database and caches it in db; later calls return that
     * cached object and ignore their context argument.
     */
    public SQLiteDatabase getSqliteInstance(Context context) {
        if (db == null) {
            final DbHelper helper = new DbHelper(context, "fulibao.db");
            // 打开数据库
            db = helper.getWritableDatabase();
        }
        return db;
    }

}
