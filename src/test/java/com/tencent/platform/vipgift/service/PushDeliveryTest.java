/*
 * Follows two paths that end in the message table: an XG push broadcast of kind
 * notification-shown, and a daily alarm from AlarmScheduler. Each test delivers the broadcast or
 * fires the alarm, then idles the main looper. It runs the services started along the way through
 * ServiceRunner and then reads the messages from GApplication's shared database.
 */
package com.tencent.platform.vipgift.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.platform.vipgift.app.GApplication;
import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.data.model.PushMsg;
import com.tencent.platform.vipgift.db.MessageDao;
import com.tencent.platform.vipgift.util.FileCache;
import com.tencent.platform.vipgift.util.push.AlarmScheduler;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushDeliveryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The database handle lives on the GApplication instance; closing it and clearing the field
     * keeps the next test from reusing this one.
     */
    @After
    public void closeDatabase() {
        GApplication.getInstance().db.close();
        GApplication.getInstance().db = null;
    }

    private List messages() {
        return new MessageDao(GApplication.getInstance().getSqliteInstance(app)).queryAll();
    }

    @Test
    public void shownPushEndsInMessageTableAndPushCache() throws Exception {
        // A push intent with a title, content, custom JSON of type, target URL, image URL and end
        // time, and the kind for a shown notification.
        Intent push = new Intent(XGPushBaseReceiver.ACTION);
        push.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新礼包");
        push.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "快来领取");
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                "{\"type\":\"2\",\"tourl\":\"http://app.backend.example/act\",\"imgurl\":\"http://app.backend.example/a.png\",\"endtime\":\"2099-01-01 00:00:00\"}");
        push.putExtra(XGPushBaseReceiver.EXTRA_KIND, XGPushBaseReceiver.KIND_NOTIFICATION_SHOWN);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // Delivering the broadcast starts exactly one service, and the stored message is checked
        // only after it runs.
        assertEquals(1, ServiceRunner.runStartedServices(app));

        MessageModel stored = (MessageModel) messages().get(0);
        assertEquals("新礼包", stored.getTitle());
        assertEquals("http://app.backend.example/act", stored.getUrl());
        // The custom type "2" is stored as the int 2.
        assertEquals(2, stored.getMsgType());
        // FileCache slot 4 keeps the push, its image URL included.
        PushMsg cached = (PushMsg) new FileCache().load(4);
        assertEquals("http://app.backend.example/a.png", cached.getImgurl());
    }

    @Test
    public void dailyAlarmPostsNotificationAndStoresMessage() throws Exception {
        new AlarmScheduler(app).scheduleDailyAlarms();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // scheduleDailyAlarms sets two alarms, and sending the next one's PendingIntent fires it
        // as the system would.
        assertEquals(2, alarms.getScheduledAlarms().size());
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        ServiceRunner.runStartedServices(app);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarm path posts its notification under id -1 as well as storing a message.
        assertNotNull(shadowOf(nm).getNotification(-1));
        assertTrue(((MessageModel) messages().get(0)).getTitle().startsWith("礼包已经准备好了"));
    }
}
