/*
 * Confirms deleting one message: closes the dialog, shows loading and starts MsgDeleteThread for
 * the message chosen by the long press.
 */
package com.tencent.platform.vipgift.ui.my;

import android.view.View;

import com.tencent.platform.vipgift.data.model.MessageModel;

class MsgDeleteConfirmListener implements View.OnClickListener {

    final MsgCenterActivity activity;
    private final MessageModel model;

    MsgDeleteConfirmListener(MsgCenterActivity msgCenterActivity, MessageModel message) {
        activity = msgCenterActivity;
        model = message;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.showLoading();
        // A read state below 1 counts as unread, so the unread tally drops by one before the
        // delete runs on the background thread.
        if (model.getReadstate() < 1) {
            activity.unreadCount--;
        }

        new MsgDeleteThread(activity,
                model).start();
    }
}
