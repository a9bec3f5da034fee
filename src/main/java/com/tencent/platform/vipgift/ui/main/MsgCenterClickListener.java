/*
 * Opens the message center from the feedback dialog: a click that isn't a rapid repeat starts
 * MsgCenterActivity with an "info" extra of 1.
 */
package com.tencent.platform.vipgift.ui.main;

import android.content.Intent;
import android.view.View;

import com.tencent.platform.vipgift.ui.my.MsgCenterActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/*
 * 进入消息中心按钮点击监听
 */
class MsgCenterClickListener implements View.OnClickListener {
    final MainActivity activity;
    MsgCenterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!VipGiftUtils.isRapidRepeatClick()) {
            Intent intent = new Intent(activity, MsgCenterActivity.class);
            intent.putExtra("info", 1);
            activity.startActivity(intent);
            // feedbackDialog is dismissed only after the launch, and it must already exist when
            // this listener fires.
            activity.feedbackDialog.dismiss();
        }
    }
}
