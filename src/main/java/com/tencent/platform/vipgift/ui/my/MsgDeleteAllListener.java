/*
 * Confirms a delete-everything request: closes the dialog, shows loading and starts
 * MsgDeleteThread with a null message, which that thread treats as clear-all.
 */
package com.tencent.platform.vipgift.ui.my;

import android.view.View;

class MsgDeleteAllListener implements View.OnClickListener {

    final MsgCenterActivity activity;

    MsgDeleteAllListener(MsgCenterActivity msgCenterActivity) {
        activity = msgCenterActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.showLoading();

        new MsgDeleteThread(activity,
                null).start();
    }
}
