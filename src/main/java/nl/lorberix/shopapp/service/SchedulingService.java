package nl.lorberix.shopapp.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.ObjectPreferenceLoader;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.types.Auth;
import nl.lorberix.api.types.response.NotificationList;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.activity.NotificationActivity;
import nl.lorberix.shopapp.tools.NotificationUtils;

/**
 * Fetches the grouped notifications and, when their total has grown since the last check, posts
 * a system notification that opens NotificationActivity.
 */
public class SchedulingService extends IntentService {
    static final String CHANNEL_ID = "notifications";
    static final int NOTIFICATION_ID = 1;
    static final long[] VIBRATION = { 0, 300, 200, 300 };
    static int lastCount = 0;

    public SchedulingService() {
        super("SchedulingService");
    }

    public static void resetLastCount() {
        lastCount = 0;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationList list;
        // A process that the alarm starts anew has no session in memory: the one that
        // LoginActivity saved is used, and with none (as after log out) nothing is asked.
        if (LorberixFactory.auth == null) {
            try {
                LorberixFactory.auth = new ObjectPreferenceLoader<Auth>(this, "sew.auth", Auth.class).load();
            } catch (NoSuchPreferenceFoundException e) {
                return;
            }
        }
        try {
            list = LorberixFactory.GetSingleton().getNotificationsGrouped().toBlocking().first();
        } catch (RuntimeException e) {
            return;
        }
        if (list.total > lastCount) {
            sendNotification(this, list.total);
        }
        lastCount = list.total;
    }

    static void sendNotification(Context context, int total) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String ringtone = NotificationUtils.getRingtone(context);
        boolean vibrate = NotificationUtils.isVibrateEnable(context);
        Uri sound = null;
        if (NotificationUtils.isDefaultRingtone(ringtone)) {
            sound = Settings.System.DEFAULT_NOTIFICATION_URI;
        } else if (!NotificationUtils.isSilent(ringtone)) {
            sound = Uri.parse(ringtone);
        }
        // The channel's sound and vibration are the ones used, and can't change once it exists:
        // each choice of the settings gets a channel of its own, and earlier ones go.
        String channelId = CHANNEL_ID + "." + vibrate + "." + ringtone;
        for (NotificationChannel old : manager.getNotificationChannels()) {
            if (!old.getId().equals(channelId)) {
                manager.deleteNotificationChannel(old.getId());
            }
        }
        NotificationChannel channel = new NotificationChannel(channelId,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        channel.enableVibration(vibrate);
        channel.setVibrationPattern(vibrate ? VIBRATION : null);
        manager.createNotificationChannel(channel);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, NotificationActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_status_small)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getResources().getQuantityString(R.plurals.notification_new, total, total))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
