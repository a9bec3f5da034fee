/*
 * Handles a long press on a message row by looking up the MessageModel by row id and opening the
 * activity's delete confirmation for it.
 */
package com.tencent.platform.vipgift.ui.my;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.util.VipGiftUtils;

class MsgItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MsgCenterActivity activity;

    MsgItemLongClickListener(MsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView,
            View view,
            int position,
            long idTemp) {
        //防止重复点击
        if (VipGiftUtils.isRapidRepeatClick()) return true;

        // Same id handling as a tap: the row id goes through its string form and must fall within
        // 0..size-1.
        int id = Integer.parseInt(idTemp + "");
        if (id >= 0 && id <= activity.messages.size() - 1) {
            MessageModel message = (MessageModel) activity.messages.get(id);

            // The unread count is lowered when the user confirms the delete.
            MsgCenterActivity.showDeleteConfirm(activity, message);
        }
        // Returning true consumes the long press, also when the repeat-click guard returns early,
        // so no normal click follows it.
        return true;
    }
}
