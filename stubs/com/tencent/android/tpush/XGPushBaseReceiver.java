// Stand-in for the XG push SDK (not served): turns a broadcast of ACTION into the push callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches a broadcast whose action is ACTION to onNotifactionShowedResult when the kind extra
 * equals KIND_NOTIFICATION_SHOWN, and otherwise to onTextMessage, passing the title, content and
 * custom content extras; onReceive calls no other callback.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /** Action of a push delivered through the stand-in. */
    public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    /** int extra: KIND_TEXT_MESSAGE (the default) or KIND_NOTIFICATION_SHOWN. */
    public static final String EXTRA_KIND = "kind";
    public static final int KIND_TEXT_MESSAGE = 1;
    public static final int KIND_NOTIFICATION_SHOWN = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (intent.getIntExtra(EXTRA_KIND, KIND_TEXT_MESSAGE) == KIND_NOTIFICATION_SHOWN) {
            onNotifactionShowedResult(context, new XGPushShowedResult(title, content, customContent));
        } else {
            onTextMessage(context, new XGPushTextMessage(title, content, customContent));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
