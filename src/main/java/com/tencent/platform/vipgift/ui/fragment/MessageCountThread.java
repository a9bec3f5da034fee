/*
 * Counts unread messages on a background thread. It then posts the count to the fragment's handler
 * as a what 3 message, which MyUserHandler turns into a visible unread badge.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.os.Message;

import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.db.MessageDao;

/*
 * Message count thread for unread message checking
 */
class MessageCountThread extends Thread {

    final MyFragment fragment;

    MessageCountThread(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The DAO opens the app-wide SQLite instance with the fragment's activity as context, so
        // this thread must run while the fragment is attached.
        MessageDao messageDao = new MessageDao(
                GApplication.getInstance().getSqliteInstance(fragment.getActivity()));
        if (messageDao != null) {
            int msgCount = messageDao.countUnread();
            // A zero count posts nothing, so the badge is never hidden from here; it is only ever
            // shown.
            if (msgCount > 0) {
                Message msg = new Message();
                msg.what = 3;
                // The count travels in arg1; MyUserHandler reads only the what code and ignores
                // the number.
                msg.arg1 = msgCount;
                fragment.handler.sendMessage(msg);
            }
        }
    }
}
