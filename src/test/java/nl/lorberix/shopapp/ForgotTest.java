/*
 * Tests the password reset screen opened from login: a known username gets a confirming toast and
 * the screen finishes, an unknown one shows the server's message and stays open, and an empty
 * field is marked with an error and no toast appears.
 */
package nl.lorberix.shopapp;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import nl.lorberix.shopapp.activity.ForgotActivity;
import nl.lorberix.shopapp.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotTest extends ShopTestBase {

    /**
     * Reaches the reset screen through the login button, so the intent is the one login sends; the
     * username is typed and submitted, but the answer is not awaited here.
     */
    ForgotActivity send(String username) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_button).performClick();
        ForgotActivity activity = Robolectric.buildActivity(ForgotActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(username);
        activity.findViewById(R.id.button_ok).performClick();
        return activity;
    }

    @Test
    public void sendsUsernameShowsMessageAndCloses() {
        ForgotActivity activity = send(USERNAME);
        // Finishing is the sign of success, and the toast is read only after it.
        idleUntil(activity::isFinishing);
        assertEquals("A reset link was sent to " + USERNAME, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownUserShowsServerMessageAndStays() {
        ForgotActivity activity = send("nobody@example.org");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account is known for nobody@example.org", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldIsMarked() {
        ForgotActivity activity = send("");
        assertTrue(((EditText) activity.findViewById(R.id.email)).getError() != null);
        // No toast at all shows that neither the success nor the failure message was reached.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
