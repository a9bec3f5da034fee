package com.tencent.platform.vipgift.ui.my;

import android.os.Message;

import java.util.List;

/**
 * Loads messages off the main thread and posts what=1 to the handler.
 */
class MsgLoadThread extends Thread {

    final MsgCenterActivity activity;

    MsgLoadThread(MsgCenterActivity msgCenterActivity) {
        activity = msgCenterActivity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // Type 0 reads messages along with their unread count. Other types read the feedback
        // store and send -1, meaning no count.
        if (activity.msgType == 0) {
            List messages = activity.messageDao.queryAll();

            msg.what = 1;
            msg.obj = messages;
            msg.arg1 = activity.messageDao.countUnread();
        } else {
            List messages = activity.feedbackDao.queryAll();

            msg.what = 1;
            msg.obj = messages;
            msg.arg1 = -1;
        }

        activity.handler.sendMessage(msg);
    }
}
