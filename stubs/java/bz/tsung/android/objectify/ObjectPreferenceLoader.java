// Stand-in for the objectify preference library, which no package registry serves: written
// from this app's calls only.
package bz.tsung.android.objectify;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Keeps one object as JSON under a key of the default shared preferences.
 */
public class ObjectPreferenceLoader<T> {
    static final Gson gson = new Gson();

    final SharedPreferences preferences;
    final String key;
    final Class<T> type;

    public ObjectPreferenceLoader(Context context, String key, Class<T> type) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.key = key;
        this.type = type;
    }

    public T load() throws NoSuchPreferenceFoundException {
        String json = preferences.getString(key, null);
        if (json == null) {
            throw new NoSuchPreferenceFoundException(key);
        }
        return gson.fromJson(json, type);
    }

    public void save(T value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * Removes every value the app keeps in the default shared preferences.
     */
    public static void clear(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }
}
