/*
 * Exercises the profile screen after signIn: the layout of the contact and company tables, the
 * password change with and without a matching confirmation, and the avatar upload. open signs in
 * before building the screen, because the screen reads the session from LorberixFactory. cell
 * reads the content view inside one table cell, and typePasswords fills the three password fields
 * and presses save.
 */
package nl.lorberix.shopapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.shopapp.activity.ProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ProfileTest extends ShopTestBase {

    ProfileActivity open() {
        signIn();
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    static String cell(TableLayout table, int row, int column) {
        // Each table row is a ViewGroup whose children are the cells; the text is taken from the
        // cell's content view.
        View item = ((ViewGroup) table.getChildAt(row)).getChildAt(column);
        return ((TextView) item.findViewById(R.id.content)).getText().toString();
    }

    static void typePasswords(Activity activity, String old, String next, String confirm) {
        ((EditText) activity.findViewById(R.id.password_old)).setText(old);
        ((EditText) activity.findViewById(R.id.password_new)).setText(next);
        ((EditText) activity.findViewById(R.id.password_new_confirm)).setText(confirm);
        activity.findViewById(R.id.password_save).performClick();
    }

    @Test
    public void showsFieldsTwoToARowEachTimeItOpens() {
        open();
        // A second instance is built after the first, and its tables must still show 3 contact
        // rows and 2 company rows, so opening the screen again does not add duplicate rows.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TableLayout contact = again.findViewById(R.id.profile_contact);
        TableLayout company = again.findViewById(R.id.profile_company);
        assertEquals(3, contact.getChildCount());
        assertEquals("Owner", cell(contact, 0, 1));
        assertEquals(2, company.getChildCount());
        assertEquals("NL001234567B01", cell(company, 1, 0));
    }

    @Test
    public void changesPasswordOnTheServer() {
        ProfileActivity activity = open();
        // Called directly with a null argument to open the password form before typing.
        activity.changePassword(null);
        typePasswords(activity, PASSWORD, "newsecret", "newsecret");
        // The success toast appears only after the server answers on another thread.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your password was changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordMismatchIsMarkedAndNotSent() {
        ProfileActivity activity = open();
        activity.changePassword(null);
        typePasswords(activity, PASSWORD, "newsecret", "other");
        // The confirm field gets the mismatch error, the form stays visible, and no toast is shown
        // at all.
        assertEquals(activity.getString(R.string.error_confirm_password), ((EditText) activity.findViewById(R.id.password_new_confirm)).getError());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.change_password).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedAvatarIsUploaded() throws Exception {
        ProfileActivity activity = open();
        File picked = File.createTempFile("avatar", ".png");
        Bitmap bitmap = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 2000x1500 PNG is delivered under request code 102; both avatar fields are checked on
        // the profile kept in LorberixFactory.
        activity.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idleUntil(() -> LorberixFactory.profile.profile.avatar != null);
        assertNotNull(LorberixFactory.profile.profile.avatarThumbnail);
    }
}
