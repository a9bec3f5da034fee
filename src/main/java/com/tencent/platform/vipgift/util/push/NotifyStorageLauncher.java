/*
 * Hands a notification message to a storage service in this app by starting it with an action
 * intent limited to the app's own package.
 */
package com.tencent.platform.vipgift.util.push;

import android.content.Context;
import android.content.Intent;

import com.tencent.platform.vipgift.data.model.MessageModel;

public class NotifyStorageLauncher {
    private Context context;

    public NotifyStorageLauncher(Context context) {
        this.context = context;
    }

    /**
     * MessageModel must be Serializable or Parcelable to travel in the "messageinfo" extra. flags
     * travels in "type".
     */
    public void storeMessage(MessageModel messageModel, int flags) {
        Intent intent = new Intent("com.tencent.platform.vipgift.util.push.NotifyStorageService");
        intent.putExtra("messageinfo", messageModel);
        intent.putExtra("type", flags);
        intent.setPackage(this.context.getPackageName());
        this.context.startService(intent);
    }
}
