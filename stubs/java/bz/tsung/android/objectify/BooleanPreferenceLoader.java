// Stand-in for the objectify preference library, which no package registry serves: written
// from this app's calls only.
package bz.tsung.android.objectify;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads a boolean of the default shared preferences, as a preference screen writes it.
 */
public class BooleanPreferenceLoader {
    final SharedPreferences preferences;
    final String key;

    public BooleanPreferenceLoader(Context context, String key) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.key = key;
    }

    public boolean load(boolean defaultValue) throws NoSuchPreferenceFoundException {
        if (!preferences.contains(key)) {
            throw new NoSuchPreferenceFoundException(key);
        }
        return preferences.getBoolean(key, defaultValue);
    }
}
