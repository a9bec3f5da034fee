/*
 * Marks every stored message as read on a background thread, using a MessageDao built on the
 * application's SQLite instance, which is obtained with the splash activity as context.
 */
package com.tencent.platform.vipgift.ui.main;

import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.db.MessageDao;

class MarkReadThread extends Thread {
    final SplashActivity activity;
    MarkReadThread(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        MessageDao messageDao = new MessageDao(GApplication.getInstance().getSqliteInstance(activity));
        messageDao.markAllRead();
    }
}
