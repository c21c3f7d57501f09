/*
 * Implements the app-wide helper interface on top of a single Activity: error text, toasts,
 * starting activities, dp conversion and bold highlighting. getThrowableMessage tries sources in
 * order: a server message in the error body, then HTTP status 401 or 5xx, then a connection
 * failure in the cause, then the throwable's own message. Finally, a leftover message mentioning
 * authentication is replaced by the 401 text.
 */
package nl.lorberix.shopapp.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.UnknownHostException;

import nl.lorberix.api.types.Message;
import nl.lorberix.shopapp.R;

import retrofit.RetrofitError;

public class AppHandler implements GlobalHandlable {

    Activity context;

    public AppHandler(Activity context) {
        this.context = context;
    }

    public static GlobalHandlable newInstance(Activity context) {
        return new AppHandler(context);
    }

    @Override
    public String getThrowableMessage(Throwable t) {

        boolean hasMessageResponse = false;
        String message = "";

        // Body and status are inspected only for Retrofit errors that carry an HTTP response;
        // errors without a response fall through to the generic path.
        if (t instanceof RetrofitError) {
            RetrofitError e = (RetrofitError) t;
            if (e.getResponse() != null) {
                try {
                    // Parse failures are swallowed so the status-based handling still runs.
                    Message msg = (Message) e.getBodyAs(Message.class);

                    if (msg != null && !TextUtils.isEmpty(msg.message)) {
                        message = msg.message;
                        hasMessageResponse = true;
                    }

                } catch (Exception ex) {
                    //nothing
                }

                // Status 503 without a body message gives network_50x. Status 404 resets the flag,
                // so the generic path below is used.
                if (!hasMessageResponse) {
                    hasMessageResponse = true;

                    if (e.getResponse().getStatus() == 401) {
                        message = context.getString(R.string.network_401);
                    } else if (e.getResponse().getStatus() >= 500) {
                        message = context.getString(R.string.network_50x);
                    } else {
                        hasMessageResponse = false;
                    }
                }
            }
        }

        // The cause is checked rather than t itself, so an error wrapping UnknownHostException
        // yields the unreachable text.
        if (!hasMessageResponse) {
            Throwable throwable = t.getCause();
            if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                message = context.getString(R.string.network_unreachable);
            } else {
                message = t.getMessage();
            }
        }

        // The check is case-insensitive and applies only to messages from the generic path, never
        // to server-provided ones.
        if (!hasMessageResponse && !TextUtils.isEmpty(message) &&
                message.toLowerCase().contains("authentication")) {
            message = context.getString(R.string.network_401);
        }

        return message;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(clazz, null);
    }

    @Override
    public void startActivity(Class<? extends Activity> clazz, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public int convertDipToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public String highlight(String text) {
        // Plain HTML bold tags; the text shows bold only where it is rendered as HTML.
        return "<b>" + text + "</b>";
    }

}
