/*
 * Deletes one message, or every message when built with a null message, from both the DAO and the
 * activity's in-memory list on a background thread. It then sends what 3 to the activity's handler
 * so the screen can react to the changed data.
 */
package com.tencent.platform.vipgift.ui.my;

import com.tencent.platform.vipgift.data.model.MessageModel;

class MsgDeleteThread extends Thread {

    final MsgCenterActivity activity;

    private boolean clearAll;
    private MessageModel message;

    public MsgDeleteThread(MsgCenterActivity msgCenterActivity, MessageModel message) {
        activity = msgCenterActivity;
        // A null message selects clear-all mode; otherwise only that message is removed from the
        // DAO and the list.
        if (message != null) {
            clearAll = false;
            this.message = message;
        } else {
            clearAll = true;
        }
    }

    public void run() {
        super.run();

        if (clearAll) {
            activity.messageDao.deleteAll();
            activity.messages.clear();
        } else {
            activity.messageDao.delete(message);

            activity.messages.remove(message);
        }

        //数据改变
        activity.handler.sendEmptyMessage(3);
    }
}
