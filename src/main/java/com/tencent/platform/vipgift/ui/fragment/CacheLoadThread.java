/*
 * Runs on its own thread to read every cached game row through the fragment's DAO, and posts the
 * list to the fragment's handler as a success message with op code 106, which GiftMessageHandler
 * passes to updateConcerGames. Nothing is read or sent while the handler is null.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.os.Message;

import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.db.GameGiftDao;

import java.util.List;

/**
 * 加载缓存数据
 */
class CacheLoadThread extends Thread {
	final DynamicFragment fragment;

    CacheLoadThread(DynamicFragment fragment) {
		this.fragment = fragment;
	}

    @Override
	public void run() {
        if (fragment.handler != null) {
            if (fragment.sqliteDao == null) {
                // A run that finds no DAO creates it and goes on to query with it.
                fragment.sqliteDao = new GameGiftDao(
                        GApplication.getInstance().getSqliteInstance(
                                fragment.getActivity()));
            }
            List cacheList = fragment.sqliteDao.queryAll();
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 106;
            msg.obj = cacheList;
            fragment.handler.sendMessage(msg);
        }
	}
}
