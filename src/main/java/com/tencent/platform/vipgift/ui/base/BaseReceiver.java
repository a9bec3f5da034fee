/*
 * Forwards each received intent first to an optional BroadcastCallback and then to onReceiveExtra,
 * which subclasses can override. It keeps the Context it was built with and registers itself on
 * that context, either with a given filter or with one built from action strings.
 */
package com.tencent.platform.vipgift.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 可以在应用中继承该Receiver并且自己处理onReceiveExtra方法，
 * 也可以直接注册并传入BroadcastCallback。
 */
public class BaseReceiver extends BroadcastReceiver {

    public static String logoutAction = "com.action.logout";
    private BroadcastCallback callback;
    /**
     * Registration uses this context, so it must be non-null before registerFilter or
     * registerActions is called.
     */
    private Context context = null;

    public BaseReceiver(Context context, BroadcastCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    public void onReceiveExtra(Context context, Intent intent) {

    }

    /**
     * This method is final, so subclasses extend behavior through onReceiveExtra. That hook runs
     * after the callback, and runs even when the callback is null.
     */
    public final void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.onReceive(intent);
        }
        onReceiveExtra(context, intent);
    }

    public void registerFilter(IntentFilter filter) {
        context.registerReceiver(this, filter);
    }

    /**
     * Every string in actions goes into a single filter, so one registration covers all of them.
     */
    public void registerActions(String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerFilter(filter);
    }
}
