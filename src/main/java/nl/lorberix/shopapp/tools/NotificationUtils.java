/*
 * Reads notification settings from preferences and schedules or cancels the reminder alarm
 * accordingly. The alarm and vibrate flags default to true when unset. The ringtone is stored as a
 * string where empty means silent and a marker value means the default ringtone; isSilent and
 * isDefaultRingtone test for these before getRingtone(Context, String) parses the string as a URI.
 */
package nl.lorberix.shopapp.tools;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import bz.tsung.android.objectify.BooleanPreferenceLoader;
import bz.tsung.android.objectify.NoSuchPreferenceFoundException;

import nl.lorberix.shopapp.service.AlarmReceiver;
import nl.lorberix.shopapp.tools.constant.PreferenceKeys;

/**
 * Utilities for Settings
 */
public class NotificationUtils implements PreferenceKeys {

    /**
     * reset and set alarm if enabled
     */
    public static void resetAlarm(Context context) {
        // Reads the current enabled flag, then sets or cancels the alarm to match.
        resetAlarm(context, isAlarmEnable(context));
    }

    public static boolean isAlarmEnable(Context context) {

        boolean enableAlarm = true;

        // A missing preference leaves the value true, and true is also the default passed to load.
        try {
            enableAlarm = new BooleanPreferenceLoader(context, "sew.enable.notification").load(true);
        } catch (NoSuchPreferenceFoundException ignored) {
        }
        return enableAlarm;
    }

    public static boolean isVibrateEnable(Context context) {
        boolean enable = true;

        try {
            enable =  new BooleanPreferenceLoader(context, "sew.notification.vibrate").load(true);
        } catch (NoSuchPreferenceFoundException ignored) {}

        return enable;
    }

    public static String getRingtone(Context context) {
        // When unset, this returns the marker string rather than a real URI, so check
        // isDefaultRingtone before parsing.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("sew.notification.ringtone", "DEFAULT_RINGTONE_URI");

    }

    /**
     * Null also counts as silent.
     */
    public static boolean isSilent(String strRingtonePreference) {
        return TextUtils.isEmpty(strRingtonePreference);
    }

    public static boolean isDefaultRingtone(String strRingtonePreference) {
        return "DEFAULT_RINGTONE_URI".equals(strRingtonePreference);
    }

    public static Ringtone getRingtone(Context context, String strRingtonePreference) {
        Uri ringtoneUri = Uri.parse(strRingtonePreference);
        return RingtoneManager.getRingtone(context, ringtoneUri);
    }



    public static void resetAlarm(Context context, boolean enableAlarm) {
        AlarmReceiver alarm = new AlarmReceiver();

        if (enableAlarm) {// set alarm
            alarm.setAlarm(context);
        } else {// cancel alarm
            alarm.cancelAlarm(context);
        }
    }
}
