/*
 * Signs in through the login form against the test server. The right password must leave the auth
 * and the loaded profile on LorberixFactory's static fields and a saved session under sew.auth in
 * the default shared preferences. A wrong password must put the server's error on the password
 * field and leave auth null.
 */
package nl.lorberix.shopapp;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.shopapp.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ShopTestBase {

    /**
     * Fills both fields and clicks sign in without waiting; each test then waits for its own
     * outcome.
     */
    LoginActivity type(String email, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        return activity;
    }

    @Test
    public void signInOpensMainScreenAndKeepsSession() {
        final LoginActivity activity = type(USERNAME, PASSWORD);
        // Success shows either as a started activity or as login finishing, so the wait accepts
        // both before the static session fields are read.
        idleUntil(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertNotNull(LorberixFactory.auth);
        assertEquals("Olga", LorberixFactory.profile.profile.firstName);
        assertNotNull(android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getString("sew.auth", null));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        final LoginActivity activity = type(USERNAME, "wrong-password");
        final TextInputLayout layout = activity.findViewById(R.id.password_layout);
        idleUntil(() -> layout.getError() != null);
        assertEquals("Wrong e-mail address or password", layout.getError().toString());
        assertNull(LorberixFactory.auth);
    }
}
