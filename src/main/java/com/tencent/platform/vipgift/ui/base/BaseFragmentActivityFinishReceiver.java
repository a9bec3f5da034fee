/*
 * Calls finish on its BaseFragmentActivity when an intent with the shared finish action arrives.
 * Any other action is ignored, and an intent with no action makes the equals call throw.
 */
package com.tencent.platform.vipgift.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.platform.vipgift.data.BroadcastActions;

class BaseFragmentActivityFinishReceiver extends BroadcastReceiver {

    private final BaseFragmentActivity activity;

    BaseFragmentActivityFinishReceiver(BaseFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BroadcastActions.finishAction)) {
            activity.finish();
        }
    }
}
