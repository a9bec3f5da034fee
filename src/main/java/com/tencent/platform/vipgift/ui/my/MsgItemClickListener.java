/*
 * Handles a tap on a message row: after the repeat-click guard, it posts the tapped MessageModel
 * to the activity's handler as what 4 and then opens that message's URL through handleSchemeUrl.
 */
package com.tencent.platform.vipgift.ui.my;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.util.VipGiftUtils;

class MsgItemClickListener implements AdapterView.OnItemClickListener {

    final MsgCenterActivity activity;

    MsgItemClickListener(MsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
            View view,
            int position,
            long idTemp) {
        //防止重复点击
        if (VipGiftUtils.isRapidRepeatClick()) return;

        // The row id, not the position, indexes the messages list; it is converted through its
        // string form, and ids outside 0..size-1 are ignored.
        int id = Integer.parseInt(idTemp + "");
        if (id >= 0 && id <= activity.messages.size() - 1) {
            MessageModel message = (MessageModel) activity.messages.get(id);
            Message msg = new Message();
            msg.what = 4;
            msg.obj = message;
            activity.handler.sendMessage(msg);

            // The message is fetched from the list again by the same id to read its URL.
            VipGiftUtils.handleSchemeUrl(((MessageModel) activity.messages.get(id)).getUrl(),
                    activity);
        }
    }
}
