/*
 * Schedules a single wake-up broadcast to AlarmManagerBroadcastReceiver fifteen minutes from now.
 * It replaces any earlier alarm built from the same intent and request code 0.
 */
package com.jalvalio.sandbox.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalvalio.sandbox.broadcastReceivers.AlarmManagerBroadcastReceiver;

import java.util.Date;

public class AlarmManagerHelper {

    /**
     * The delay in minutes: 15 * 60 * 1000 = 900000 ms is added to the current wall-clock time.
     */
    private final static int minutes = 15;

    public static void setAlarm(Context context) {
        Intent intent = new Intent("com.jalvalio.sandbox.alarm.action.trigger");
        intent.setClass(context, AlarmManagerBroadcastReceiver.class);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent alarmIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and later require an explicit mutability flag on every PendingIntent.
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Cancelling the matching PendingIntent first leaves only one pending alarm, so repeated
        // calls push the trigger time later instead of stacking alarms.
        alarmMgr.cancel(alarmIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setAndAllowWhileIdle lets the alarm fire even while the device is in Doze idle mode.
            alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, new Date().getTime() + minutes * 60 * 1000, alarmIntent);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, new Date().getTime() + minutes * 60 * 1000, alarmIntent);
        }
    }
}
