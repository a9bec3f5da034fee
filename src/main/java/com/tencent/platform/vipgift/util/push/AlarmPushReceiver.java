/*
 * Turns alarm broadcasts into notifications. The threeNotify flag shows the gift-ready notice;
 * failing that, the sevenNotify flag shows the excess-gift notice; otherwise a custom notice is
 * built from the extras.
 */
package com.tencent.platform.vipgift.util.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.data.PushChannel;

public class AlarmPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that carry any other action are ignored.
        if (intent != null && intent.getAction().equals(BroadcastActions.pushReceiverAction)) {
            PushNotifier pushNotifier = new PushNotifier(context);
            if (intent.getBooleanExtra("threeNotify", false)) {
                pushNotifier.notifyGiftReady();
            } else if (intent.getBooleanExtra("sevenNotify", false)) {
                pushNotifier.notifyExcessGift();
            } else {
                // When otherNotifyaction is missing the action defaults to 0, and showNotification
                // then posts nothing.
                pushNotifier.showNotification(intent.getStringExtra("otherNotifyinfo1"), intent.getStringExtra("otherNotifyinfo2"),
                        intent.getIntExtra("otherNotifyaction", 0), PushChannel.CUSTOM);
            }
        }
    }
}
