/*
 * Checks the background notification check: how its alarm is scheduled, whether SchedulingService
 * posts a notification, and how the notification channel follows the sound and vibration settings.
 * The helpers reach the application's alarm and notification managers through Robolectric, and
 * posted asserts that exactly one notification is shown before returning it. LorberixFactory.clear
 * together with SchedulingService.resetLastCount makes the service start without an in-memory
 * session or a remembered count.
 */
package nl.lorberix.shopapp.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.shopapp.MainActivity;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.ShopTestBase;
import nl.lorberix.shopapp.activity.LoginActivity;
import nl.lorberix.shopapp.activity.NotificationActivity;
import nl.lorberix.shopapp.activity.NotificationSettingsActivity;
import nl.lorberix.shopapp.tools.NotificationUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationCheckTest extends ShopTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void mainScreenSchedulesTheAlarmWhichStartsTheCheck() {
        signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the main screen schedules the alarm; the receiver then starts
        // SchedulingService.
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
        new AlarmReceiver().onReceive(app(), new Intent());
        assertEquals(SchedulingService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    static Notification posted() {
        assertEquals(1, shadowOf(notifications()).size());
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    @Test
    public void checkInAFreshProcessUsesTheSavedSessionUntilLogOut() {
        // Signing in through the login screen, rather than through signIn, lets the service find
        // the saved session after LorberixFactory.clear drops the in-memory one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(USERNAME);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();
        // The login screen starts its next activity only after the server answers.
        idleUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        LorberixFactory.clear();
        SchedulingService.resetLastCount();
        SchedulingService service = Robolectric.buildService(SchedulingService.class).create().get();
        service.onHandleIntent(new Intent());
        // The notification's content intent opens NotificationActivity.
        Intent opens = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());
        notifications().cancelAll();
        // The last count kept from the first run makes this second check post nothing.
        service.onHandleIntent(new Intent());
        assertEquals(0, shadowOf(notifications()).size());

        // After logout, with the session and the count cleared again, the check posts nothing.
        Robolectric.buildActivity(MainActivity.class).setup().get().logout();
        LorberixFactory.clear();
        SchedulingService.resetLastCount();
        service.onHandleIntent(new Intent());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void notificationSoundsAndVibratesAsTheSettingsSay() {
        signIn();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app());
        // An empty ringtone string gives the channel no sound, and vibrate false turns vibration
        // off.
        settings.edit().putBoolean("sew.notification.vibrate", false).putString("sew.notification.ringtone", "").commit();
        SchedulingService.sendNotification(app(), 1);
        NotificationChannel channel = notifications().getNotificationChannel(posted().getChannelId());
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());

        String chosen = "content://media/internal/audio/media/7";
        settings.edit().putBoolean("sew.notification.vibrate", true).putString("sew.notification.ringtone", chosen).commit();
        // posted still finds exactly one notification after this second send, and the channel now
        // carries the chosen sound and vibration.
        SchedulingService.sendNotification(app(), 2);
        channel = notifications().getNotificationChannel(posted().getChannelId());
        assertEquals(Uri.parse(chosen), channel.getSound());
        assertTrue(channel.shouldVibrate());
    }

    @Test
    public void switchingNotificationsOffInSettingsCancelsTheAlarm() {
        NotificationUtils.resetAlarm(app());
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        // Clicking the first preference stores false under the enable key and cancels the pending
        // alarm.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("sew.enable.notification", true));
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
        // resetAlarm schedules nothing while notifications are switched off.
        NotificationUtils.resetAlarm(app());
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }
}
