/*
 * Popup screen that requests a password reset for the entered username. onPopupConfirm checks the
 * field, shows the loading view and calls forgotPassword, with results observed on the main
 * thread. A non-null reply is shown as a toast and closes the popup. An error hides loading, shows
 * the error text and returns focus to the field.
 */
package nl.lorberix.shopapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;

import nl.lorberix.api.types.Message;
import nl.lorberix.api.types.parameters.Username;
import nl.lorberix.shopapp.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ForgotActivity extends PopupActivity {

    @InjectView(R.id.email) EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.forgot, menu);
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
    /**
     * These three overrides supply the popup's confirm label, cancel label and title from string
     * resources.
     */
    @Override
    protected String getOkString() {
        return getString(R.string.send);
    }

    @Override
    protected String getCancelString() {
        return getString(R.string.cancel);
    }

    @Override
    protected String getPopupTitle() {
        return getString(R.string.title_activity_forgot);
    }
    /**
     * A null reply leaves the popup open. The success handler still calls hideLoading afterwards.
     */
    void onMessage(Message message) {
        if (message != null) {
            Toast.makeText(this, message.message, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override public void onPopupConfirm() {
        String username = editText.getText().toString();
        // An empty field gets an inline error and focus, and no request is made.
        if (TextUtils.isEmpty(username)) {
            editText.setError(getString(R.string.error_field_required));
            editText.requestFocus();
        } else {
            Username user = new Username();
            user.username = username;
            showLoading();
            lorberix.forgotPassword(user)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            onMessage(message);
                            hideLoading();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            showMessage(throwable);
                            editText.requestFocus();
                        }
                    });
        }
    }
}
