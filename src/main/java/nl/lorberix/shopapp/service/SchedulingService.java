package nl.lorberix.shopapp.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import nl.lorberix.api.LorberixFactory;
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
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, NotificationActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_status_small)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getResources().getQuantityString(R.plurals.notification_new, total, total))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        String ringtone = NotificationUtils.getRingtone(context);
        if (NotificationUtils.isDefaultRingtone(ringtone)) {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        } else if (!NotificationUtils.isSilent(ringtone)) {
            builder.setSound(Uri.parse(ringtone));
        }
        if (NotificationUtils.isVibrateEnable(context)) {
            builder.setVibrate(new long[] { 0, 300, 200, 300 });
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
