/*
 * Builds and posts app notifications and records each one shown as a MessageModel through
 * NotifyStorageLauncher. The constructor sets up one NotificationCompat builder with icons,
 * vibration, a timestamp and a tap intent to the splash screen. Each show call then sets only the
 * title and text and reuses that builder. The two fixed reminders use ids -1 and -2, so a new
 * reminder replaces the earlier one of the same kind.
 */
package com.tencent.platform.vipgift.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.PushChannel;
import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.ui.main.SplashActivity;
import com.tencent.platform.vipgift.util.VipGiftUtils;

public class PushNotifier {
    private NotificationCompat.Builder builder;
    private Context context;
    private NotificationManager notificationManager;

    public PushNotifier(Context context) {
        this.notificationManager = null;
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.builder = new NotificationCompat.Builder(context);
        this.builder.setSmallIcon(R.drawable.ic_icon);
        this.builder.setLargeIcon(VipGiftUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_launcher)));
        this.builder.setDefaults(Notification.DEFAULT_VIBRATE);
        // The timestamp is fixed at construction, so every notification from one instance shows
        // that same time.
        this.builder.setWhen(System.currentTimeMillis());
        this.builder.setContentIntent(createContentIntent());
    }

    public void notifyGiftReady() {
        showNotification("礼包已经准备好了！", "这么多游戏礼包，我知道你一定会来领的！", -1, PushChannel.GIFT);
    }

    public void notifyExcessGift() {
        showNotification("超值礼包等你回来！", "新上架数十款游戏礼包，总有你想要的！", -2, PushChannel.GIFT);
    }

    public void showNotification(String title, String info, int action, int msgType) {
        // The action doubles as the notification id, so notifications with equal actions overwrite
        // each other. An action of 0 posts nothing.
        if (VipGiftUtils.isValidString(title) && action != 0) {
            this.builder.setContentTitle(title).setContentText(info);
            Notification notification = this.builder.getNotification();
            // Assigning the field replaces any other flags. AUTO_CANCEL removes the notification
            // once it is tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            this.notificationManager.notify(action, notification);
            MessageModel messageModel = new MessageModel();
            messageModel.setTitle(title);
            messageModel.setInfo(info);
            messageModel.setTime(VipGiftUtils.getCurrentDateTime());
            messageModel.setAction(action);
            messageModel.setMsgType(msgType);
            // The message is stored with type 0 after posting. Its time is the moment it was
            // shown, not the builder's timestamp.
            new NotifyStorageLauncher(this.context).storeMessage(messageModel, 0);
        }
    }

    private PendingIntent createContentIntent() {
        Intent intent = new Intent(this.context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every instance share one PendingIntent,
        // updated to the latest intent.
        return PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
