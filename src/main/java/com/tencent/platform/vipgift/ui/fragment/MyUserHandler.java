/*
 * Applies background results to MyFragment's views on the handler's thread. The what code is
 * tested first and arg1 only after it: what 3 is the unread-message signal, arg1 108 carries user
 * info and arg1 131 carries the currency balance. Results are written into the fragment's fields
 * and views directly.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.paltform.net.model.UserInfo;

/*
 * User info and balance update handler for MyFragment
 */
class MyUserHandler extends Handler {

    final MyFragment fragment;

    MyUserHandler(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This check comes first, so a what 3 message never reaches the arg1 branches, whatever
        // its arg1 holds.
        if (msg.what == 3) {
            // Messages available - show notification icon
            fragment.msgHotImage.setVisibility(View.VISIBLE);
        } else if (msg.arg1 == 108) {
            // User info loaded
            fragment.userInfo = null;
            // userInfo is cleared first and set again only for a what 1 message that carries a
            // UserInfo, so any other 108 result leaves it null before the icons are redrawn.
            if (msg.what == 1 && msg.obj != null && msg.obj instanceof UserInfo) {
                fragment.userInfo = (UserInfo) msg.obj;
            }
            fragment.updateVipIcons();
        } else if (msg.arg1 == 131) {
            // Balance updated
            if (msg.obj != null && msg.obj instanceof Integer) {
                int totalBalance = (Integer) msg.obj;
                // A negative balance, or an obj that is not an Integer, leaves the balance row as
                // it was; a balance of 0 is still shown.
                if (totalBalance >= 0) {
                    fragment.fubiLayout.setVisibility(View.VISIBLE);
                    fragment.fubiText.setText(String.valueOf(totalBalance));
                }
            }
        }
    }
}
