/*
 * Reacts to the settings notification switch by storing its new state under "notifyBtn" and
 * turning push delivery on or off through VipGiftUtils.
 */
package com.tencent.platform.vipgift.ui.setting;

import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;
import com.tencent.platform.vipgift.widget.SwitchButton;
import com.tencent.platform.vipgift.widget.SwitchChangeListener;

class NotifyToggleListener implements SwitchChangeListener {
    final SettingActivity activity;

    NotifyToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(SwitchButton view, boolean isChecked) {
        // A change that arrives too soon after the last click is dropped without saving anything
        // or changing the push state.
        if (VipGiftUtils.isRapidRepeatClick()) {
            return;
        }
        if (isChecked) {
            SharedPrefs.putBoolean(activity, "notifyBtn", true);
            VipGiftUtils.enablePush(activity);

        } else {
            SharedPrefs.putBoolean(activity, "notifyBtn", false);
            VipGiftUtils.disablePush(activity);
        }
    }
}
