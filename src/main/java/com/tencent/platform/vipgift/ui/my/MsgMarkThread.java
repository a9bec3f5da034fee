/*
 * Marks messages read in the DAO on a background thread: a negative index marks all of them read,
 * and any other value marks that one index.
 */
package com.tencent.platform.vipgift.ui.my;

class MsgMarkThread extends Thread {

    final MsgCenterActivity activity;

    private int index;

    public MsgMarkThread(MsgCenterActivity msgCenterActivity, int id) {
        activity = msgCenterActivity;
        index = id;
    }

    public void run() {
        super.run();

        if (index < 0) {
            activity.messageDao.markAllRead();
        } else {
            activity.messageDao.markRead(index);
        }
    }
}
