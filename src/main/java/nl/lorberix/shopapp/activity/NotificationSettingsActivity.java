package nl.lorberix.shopapp.activity;

import android.os.Bundle;
import android.preference.Preference;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.NotificationUtils;

/**
 * The three notification settings that NotificationUtils reads. Switching notifications on or off
 * schedules or cancels the alarm at once.
 */
public class NotificationSettingsActivity extends BasePreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.notification_preferences);
        findPreference("sew.enable.notification").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                NotificationUtils.resetAlarm(NotificationSettingsActivity.this, (Boolean) newValue);
                return true;
            }
        });
    }
}
