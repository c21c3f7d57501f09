/*
 * Contract for app-wide UI helpers: error text, toasts, navigation, dp-to-px conversion and
 * highlight markup, implemented by AppHandler on top of an Activity.
 */
package nl.lorberix.shopapp.tools;

import android.app.Activity;
import android.os.Bundle;

public interface GlobalHandlable {

    String getThrowableMessage(Throwable t);

    void showMessage(String message);

    void startActivity(Class<? extends Activity> clazz);

    void startActivity(Class<? extends Activity> clazz, Bundle extras);

    int convertDipToPx(int dp);

    String highlight(String text);
}
