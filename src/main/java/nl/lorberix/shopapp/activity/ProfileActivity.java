/*
 * Shows the account profile: a password change form, the avatar with a way to replace it from a
 * picked image, and read-only contact and company details laid out two per table row. onCreate
 * wires the password buttons, shows the avatar, builds the detail rows from
 * LorberixFactory.profile and then requests a fresh profile. That refresh replaces the static
 * value, saves it in preferences and posts an AvatarChangeEvent. A picked image is downscaled,
 * written to a temporary JPEG and uploaded; on success it is shown and the profile is refreshed
 * again. Scrolling switches the toolbar between a gradient and a solid background.
 */
package nl.lorberix.shopapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.ObjectPreferenceLoader;
import bz.tsung.android.objectify.StringPreferenceLoader;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.types.AvatarPath;
import nl.lorberix.api.types.Company;
import nl.lorberix.api.types.Message;
import nl.lorberix.api.types.Profile;
import nl.lorberix.api.types.parameters.Password;
import nl.lorberix.api.types.response.ProfileResponse;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.constant.RequestCodes;
import nl.lorberix.shopapp.tools.events.AvatarChangeEvent;
import nl.lorberix.shopapp.tools.events.BusProvider;

import retrofit.mime.TypedFile;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProfileActivity extends BaseActivity implements RequestCodes, ViewTreeObserver.OnScrollChangedListener {

    @InjectView(R.id.password_old)
    EditText eOld;
    @InjectView(R.id.password_new)
    EditText eNew;
    @InjectView(R.id.password_new_confirm)
    EditText eNewConfirm;
    @InjectView(R.id.password_save)
    Button passwordSave;
    @InjectView(R.id.password_cancel)
    Button passwordCancel;

    @InjectView(R.id.avatar)
    ImageView avatar;


    @InjectView(R.id.change_password)
    View changePasswordView;

    @InjectView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Keep state.
     */
    int tableCount = 0;
    /**
     * Row still being filled by addFormToParent, or null when no row is open; tableCount counts
     * every item added in both sections together, so its parity decides when a row is complete.
     */
    TableRow tableRow;

    /**
     * Lifecycle.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setUp calls below look up views with findViewById, so the layout must be set first.
        setContentView(R.layout.activity_profile);

        setUpPassword();
        setUpAvatar();
        // Builds the form from LorberixFactory.profile as it is now, before refreshProfile
        // below replaces it.
        setUpForm();
        refreshProfile();

        // Removed again in onDestroy; the activity itself reacts in onScrollChanged.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        supportToolbar.setNavigationIcon(R.drawable.ic_activity_back_white);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    void refreshProfile() {
        // The result is handled on the main thread. On success the static profile, the saved
        // sew.profile preference and AvatarChangeEvent subscribers are all updated, but the detail
        // rows already on screen are not rebuilt. On failure nothing changes and no message is
        // shown.
        lorberix.getAccountProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProfileResponse>() {
                    @Override
                    public void call(ProfileResponse profileResponse) {
                        // Update local variable.
                        LorberixFactory.profile = profileResponse;

                        // Save new value in preferences.
                        new ObjectPreferenceLoader<>(ProfileActivity.this.getApplicationContext(), "sew.profile", ProfileResponse.class).save(profileResponse);

                        // Tell the world we have updated the profile.
                        BusProvider.getInstance().post(new AvatarChangeEvent());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Password.
     */

    public void changePassword(View view) {
        // Shows the password form; cancel, or a tap on save that passes validation, hides it
        // again.
        changePasswordView.setVisibility(View.VISIBLE);
    }

    void setUpPassword() {
        passwordCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordView.setVisibility(View.GONE);
            }
        });

        passwordSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClick(view);
            }

            // Checks the fields in order and stops at the first failure, so only one problem is
            // flagged per tap. For example, a filled old password, new abc and confirmation abd
            // pass the empty checks, and then the mismatch error is set on both new fields with
            // focus on the new one.
            void onViewClick(final View view) {
                final String pOld = eOld.getText().toString();
                final String pNew = eNew.getText().toString();
                final String pNewConfirm = eNewConfirm.getText().toString();

                // Check if valid.
                boolean cancel = false;
                View focusView = null;
                String empty = getResources().getString(R.string.error_field_required);
                String confirm = getResources().getString(R.string.error_confirm_password);

                // Validate password.
                if (TextUtils.isEmpty(pOld)) {
                    eOld.setError(empty);
                    focusView = eOld;
                    cancel = true;
                } else if (TextUtils.isEmpty(pNew)) {
                    eNew.setError(empty);
                    focusView = eNew;
                    cancel = true;
                } else if (TextUtils.isEmpty(pNewConfirm)) {
                    eNewConfirm.setError(empty);
                    focusView = eNewConfirm;
                    cancel = true;
                } else if (!pNew.equals(pNewConfirm)) {
                    eNew.setError(confirm);
                    eNewConfirm.setError(confirm);
                    focusView = eNew;
                    cancel = true;
                }

                if (cancel) {
                    focusView.requestFocus();
                } else {
                    // Hide the change password view.
                    changePasswordView.setVisibility(View.GONE);

                    // Change the password.
                    Password password = new Password();
                    password.oldPassword = pOld;
                    password.newPassword = pNew;
                    password.newPasswordConfirmation = pNewConfirm;
                    lorberix.putAccountPassword(password)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Message>() {
                                @Override
                                public void call(Message message) {
                                    showMessage(message.message);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showMessage(getThrowableMessage(throwable));
                                }
                            }
                    );
                }
            }
        });
    }

    void setUpAvatar() {
        // If we have an avatar locally, show that one.
        Profile profile = null;
        // With no cached profile or an empty avatar, this falls back to the URL stored under
        // sew.profile.facebook.avatar. If that preference does not exist, only the stack trace is
        // printed and the avatar view is left unchanged.
        if (LorberixFactory.profile != null) {
            profile = LorberixFactory.profile.profile;
        }

        if (profile != null && !TextUtils.isEmpty(profile.avatar)) {
            setUpAvatar(profile.getAvatar());
        } else {
            // If not, check for Facebook avatar and set it.
            try {
                setUpAvatar(new StringPreferenceLoader(this, "sew.profile.facebook.avatar").load());
            } catch (NoSuchPreferenceFoundException e) {
                e.printStackTrace();
            }
        }
    }

    void setUpAvatar(String url) {
        Picasso.with(this)
                .load(url)
                .placeholder(R.drawable.avatar_default_big)
                .into(avatar);
    }

    void setUpForm() {
        setUpContact();
        setUpCompany();
    }

    void setUpContact() {
        // Unlike setUpAvatar, this reads the profile without null checks, so
        // LorberixFactory.profile and its profile must already be set when onCreate runs.
        Profile profile = LorberixFactory.profile.profile;
        ViewGroup parent = findViewById(R.id.profile_contact);

        // Six items are added here, an even count, so they fill exactly three rows and the company
        // section starts on a fresh row.
        addFormToParent(getString(R.string.contact_first_name), profile.firstName, parent);
        addFormToParent(getString(R.string.contact_last_name), profile.lastName, parent);
        addFormToParent(getString(R.string.contact_email), profile.email, parent);
        addFormToParent(getString(R.string.contact_fax), profile.fax, parent);
        addFormToParent(getString(R.string.contact_post_code), profile.postcode, parent);
        addFormToParent(getString(R.string.contact_telephone), profile.tel, parent);
    }

    void setUpCompany() {
        // The company object must be non-null as well.
        Company company = LorberixFactory.profile.profile.company;
        ViewGroup parent = findViewById(R.id.profile_company);

        addFormToParent(getString(R.string.company_name), company.name, parent);
        addFormToParent(getString(R.string.company_kvk), company.kvkNumber, parent);
        addFormToParent(getString(R.string.company_btw), company.btwNumber, parent);
        // Company adds three items, so the shared count goes 7, then 8, where the second item
        // closes a row, then 9, which leaves the third item in an open row. This flushes that half
        // row into the company table and clears it.
        if (tableRow != null) {
            parent.addView(tableRow);
            tableRow = null;
        }
    }

    void addFormToParent(String title, String content, ViewGroup parent) {
        View item = getLayoutInflater().inflate(R.layout.item_profile_form, null, false);

        TextView textTitle = item.findViewById(R.id.title);
        textTitle.setText(title);

        TextView textContent = item.findViewById(R.id.content);
        textContent.setText(content);

        // Add item to row.
        if (tableRow == null) {
            tableRow = new TableRow(this);
        }
        tableRow.addView(item);

        // When table has two items. Add the row to the parent table
        // and reset it.
        tableCount++;
        System.out.println("--> " + tableCount);
        // Only every second item closes a row. After the first item of a pair, the row stays open
        // in tableRow and is added to whichever parent the next call passes.
        if (tableCount % 2 == 0) {
            parent.addView(tableRow);
            tableRow = null;
        }
    }


    /**
     * Image functionality.
     */

    @OnClick(R.id.iv_take_photo)
    void pickPhoto() {
        // Before KitKat the generic content chooser is used with request code 101; from KitKat on,
        // the document picker is used with code 102. onActivityResult treats both codes the same
        // way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.product_fotos_get_from)),
                    101);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Only a successful result with one of the two picker codes is handled; cancelled picks
        // and other codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101
                    || requestCode == 102) {
                onImageUri(data.getData());
            }
        }
    }

    // Scales the picked image down, saves it as JPEG and uploads it as the new avatar.
    void onImageUri(Uri selectedImageUri) {
        try {
            // This first stream is consumed by the bounds-only decode, so a second stream is
            // opened below for the real decode.
            InputStream inputStream = getContentResolver().openInputStream(selectedImageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();

            // First pass reads only the dimensions into options, without a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);

            options.inJustDecodeBounds = false;

            final int REQUIRED_SIZE = 1280;

            // The loop stops once halving again would put both sides below 1280. For a 5000x3000
            // image, the first check sees 2500x1500, which fails, so scale becomes 2. The next
            // check sees 1250x750, which passes, so the bitmap is decoded at about 2500x1500.
            // Images with both sides at most 1280 are decoded at full size.
            if (options.outWidth > REQUIRED_SIZE || options.outHeight > REQUIRED_SIZE) {
                int scale = 1;
                int width = options.outWidth;
                int height = options.outHeight;
                while (true) {
                    if (width / 2 < REQUIRED_SIZE && height / 2 < REQUIRED_SIZE) {
                        break;
                    }
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                }

                options.inSampleSize = scale;
            }

            InputStream scaledInputStream = getContentResolver().openInputStream(selectedImageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(scaledInputStream, null, options);
            scaledInputStream.close();
            inputStream.close();

            // Deleted in both the success and the error callback of the upload.
            File file = File.createTempFile("temp_foto", ".jpg", null);

            FileOutputStream fos = new FileOutputStream(file);
            // At quality 100 only the downscaling above shrinks the upload; the bitmap is recycled
            // right away because only the file is needed from here.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bitmap.recycle();
            fos.flush();
            fos.close();

            TypedFile avatarFile = new TypedFile("image/jpeg", file);
            lorberix.postAccountAvatar(avatarFile)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AvatarPath>() {
                        @Override
                        public void call(AvatarPath avatarPath) {
                            file.delete();
                            // The returned URL is shown at once, then the profile is refetched so
                            // the cached copy and AvatarChangeEvent listeners pick up the new
                            // avatar.
                            setUpAvatar(avatarPath.getAvatar());

                            // Let the parent know we have updated the avatar.
                            refreshProfile();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            file.delete();
                            showMessage(throwable);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(e);
        }
    }


    /**
     * Options menu.
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollChanged() {
        // At scrollY 0 the background is left as it was. Above 0, the threshold is the
        // news_list_first_item_top dimension minus the toolbar height. With 200 px and a 56 px
        // toolbar, positions over 144 get the solid colour and positions 1 to 144 get the
        // gradient.
        if (scrollView.getScrollY() != 0) {
            if (scrollView.getScrollY() > getResources().getDimensionPixelSize(R.dimen.news_list_first_item_top) - supportToolbar.getHeight()) {
                supportToolbar.setBackgroundResource(R.color.bg_actionbar);
            } else {
                supportToolbar.setBackgroundResource(R.drawable.bg_toolbar_gradient);
            }
        }
    }
}
