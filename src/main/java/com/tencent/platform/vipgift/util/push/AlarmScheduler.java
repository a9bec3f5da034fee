/*
 * Schedules a pair of reminder alarms at most once per calendar day. It records today's date in
 * shared preferences, computes a trigger time on the day after tomorrow, clears the earlier pair,
 * and sets one alarm for that time and another four days later. Both alarms carry the push action
 * to AlarmPushReceiver with the threeNotify or sevenNotify flag, and request codes 1 and 2 tell
 * them apart.
 */
package com.tencent.platform.vipgift.util.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tencent.platform.vipgift.data.BroadcastActions;
import com.tencent.platform.vipgift.util.SharedPrefs;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.Calendar;

public class AlarmScheduler {
    private AlarmManager alarmManager;
    private Context context;
    private boolean initialized;

    public AlarmScheduler(Context context) {
        this.context = context;
        this.initialized = false;
        initAlarmManager();
    }

    /**
     * The flag limits the system service lookup to once per instance.
     */
    private void initAlarmManager() {
        if (!this.initialized) {
            this.initialized = true;
            this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        }
    }

    public void scheduleDailyAlarms() {
        String currentDate = VipGiftUtils.getCurrentDate();
        // Later calls on the same day leave the existing alarms untouched. The date is saved
        // before any alarm is set.
        if (!SharedPrefs.getString(this.context, "notifyLastDate", "").equals(currentDate)) {
            SharedPrefs.putString(this.context, "notifyLastDate", currentDate);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            long triggerAtMillis = System.currentTimeMillis();
            // Moves forward to 18:00 two days from today
            triggerAtMillis += ((65 - (long) hour) * 3600) * 1000;
            // For example, at 10:25 it adds 55 h and 35 min. That lands on 66:00 counted from
            // today's midnight, which is 18:00 plus the current seconds.
            triggerAtMillis += (60 - (long) minute) * 60000;
            // Clearing both request codes first makes the new pair replace any pair set on an
            // earlier day.
            cancelAlarms();
            scheduleThreeDayAlarm(triggerAtMillis);
            scheduleSevenDayAlarm(triggerAtMillis);
        }
    }

    private void scheduleThreeDayAlarm(long triggerAtMillis) {
        Intent intent = new Intent(this.context.getApplicationContext(), AlarmPushReceiver.class);
        intent.putExtra("threeNotify", true);
        intent.setAction(BroadcastActions.pushReceiverAction);
        // An RTC alarm does not wake a sleeping device. Request code 1 must match the one used in
        // cancelAlarms.
        this.alarmManager.set(AlarmManager.RTC, triggerAtMillis, PendingIntent.getBroadcast(this.context.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * With the 18:00 first trigger, this alarm fires at 18:00 six days from today, using request
     * code 2.
     */
    private void scheduleSevenDayAlarm(long triggerAtMillis) {
        Intent intent = new Intent(this.context.getApplicationContext(), AlarmPushReceiver.class);
        intent.putExtra("sevenNotify", true);
        intent.setAction(BroadcastActions.pushReceiverAction);
        // Four days after the first alarm
        this.alarmManager.set(AlarmManager.RTC, triggerAtMillis + 345600000L, PendingIntent.getBroadcast(this.context.getApplicationContext(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * PendingIntent matching ignores extras, so this intent, with only the receiver class and the
     * action, matches both scheduled alarms under codes 1 and 2.
     */
    private void cancelAlarms() {
        Intent intent = new Intent(this.context.getApplicationContext(), AlarmPushReceiver.class);
        intent.setAction(BroadcastActions.pushReceiverAction);
        PendingIntent threeDayAlarm = PendingIntent.getBroadcast(this.context.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent sevenDayAlarm = PendingIntent.getBroadcast(this.context.getApplicationContext(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.alarmManager.cancel(threeDayAlarm);
        this.alarmManager.cancel(sevenDayAlarm);
    }
}
