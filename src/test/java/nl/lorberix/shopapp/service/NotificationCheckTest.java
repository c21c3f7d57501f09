package nl.lorberix.shopapp.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import nl.lorberix.shopapp.MainActivity;
import nl.lorberix.shopapp.ShopTestBase;
import nl.lorberix.shopapp.activity.NotificationActivity;
import nl.lorberix.shopapp.activity.NotificationSettingsActivity;
import nl.lorberix.shopapp.tools.NotificationUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
        new AlarmReceiver().onReceive(app(), new Intent());
        assertEquals(SchedulingService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void checkPostsOneNotificationOnlyWhenTheTotalGrows() {
        signIn();
        SchedulingService.resetLastCount();
        SchedulingService service = Robolectric.buildService(SchedulingService.class).create().get();
        service.onHandleIntent(new Intent());
        assertEquals(1, shadowOf(notifications()).size());
        Intent opens = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());
        notifications().cancelAll();
        service.onHandleIntent(new Intent());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void switchingNotificationsOffInSettingsCancelsTheAlarm() {
        NotificationUtils.resetAlarm(app());
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("sew.enable.notification", true));
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
        NotificationUtils.resetAlarm(app());
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }
}
