/*
 * Finishes the BaseActivity it was created for when an intent with the shared finish action
 * arrives, and ignores intents with any other action.
 */
package com.tencent.platform.vipgift.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.platform.vipgift.data.BroadcastActions;

class BaseActivityFinishReceiver extends BroadcastReceiver {

    private final BaseActivity activity;

    BaseActivityFinishReceiver(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // equals is called on the received action, so an intent without an action would throw
        // NullPointerException here.
        if (action.equals(BroadcastActions.finishAction)) {
            activity.finish();
        }
    }
}
