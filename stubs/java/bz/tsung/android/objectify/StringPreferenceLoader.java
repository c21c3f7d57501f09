// Stand-in for the objectify preference library, which no package registry serves: written
// from this app's calls only.
package bz.tsung.android.objectify;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads a string of the default shared preferences.
 */
public class StringPreferenceLoader {
    final SharedPreferences preferences;
    final String key;

    public StringPreferenceLoader(Context context, String key) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.key = key;
    }

    public String load() throws NoSuchPreferenceFoundException {
        String value = preferences.getString(key, null);
        if (value == null) {
            throw new NoSuchPreferenceFoundException(key);
        }
        return value;
    }
}
