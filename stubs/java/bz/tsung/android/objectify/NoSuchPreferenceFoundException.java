// Stand-in for the objectify preference library, which no package registry serves: written
// from this app's calls only.
package bz.tsung.android.objectify;

/**
 * Thrown by the loaders when the key holds no value.
 */
public class NoSuchPreferenceFoundException extends Exception {
    public NoSuchPreferenceFoundException(String key) {
        super("No preference stored under " + key);
    }
}
