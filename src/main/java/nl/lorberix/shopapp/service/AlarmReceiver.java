/*
 * setAlarm schedules a repeating broadcast back to this receiver, and each broadcast starts
 * SchedulingService. cancelAlarm removes the alarm.
 */
package nl.lorberix.shopapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Fires every fifteen minutes while notifications are enabled, and has SchedulingService check
 * the server for new notifications.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SchedulingService.class));
    }

    public void setAlarm(Context context) {
        // The alarm is inexact and runs on elapsed time that wakes the device. The first run comes
        // one interval after this call.
        getAlarmManager(context).setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, getAlarmIntent(context));
    }

    public void cancelAlarm(Context context) {
        getAlarmManager(context).cancel(getAlarmIntent(context));
    }

    AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    PendingIntent getAlarmIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // setAlarm and cancelAlarm build equal intents with request code 0. Because they match,
        // cancel finds the alarm, and a second setAlarm replaces the first alarm rather than
        // adding another.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
