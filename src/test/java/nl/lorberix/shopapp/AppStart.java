/*
 * Builds the launcher activity through its whole lifecycle, logs the server address and the
 * activity name, then prints the on-screen view tree to standard output.
 */
package nl.lorberix.shopapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import nl.lorberix.shopapp.activity.LoginActivity;

/**
 * Starts the app (its launcher, LoginActivity) against the shop stand-in, which ShopTestBase
 * starts first, and prints the texts on screen. Run: mvn -q test -Dtest=AppStart
 */
public class AppStart extends ShopTestBase {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("Shop stand-in at " + server.endpoint() + "; app started: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Walks depth first, adding two spaces per level; a view that is not VISIBLE ends the walk for
     * its whole subtree, so its children are never printed.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is added in brackets only when one is set, so an empty field still shows
            // what it asks for.
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText() + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
