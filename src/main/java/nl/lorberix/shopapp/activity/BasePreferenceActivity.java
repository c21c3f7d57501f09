/*
 * Base for preference screens, with the same logout handling as BaseActivity: the bus handler
 * registered in onCreate finishes the screen on a LogOutEvent and is unregistered in onDestroy. On
 * each resume, the platform action bar, which exists only from Honeycomb on, gets an up arrow.
 * From Ice Cream Sandwich on it also gets the small status logo.
 */
package nl.lorberix.shopapp.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.constant.PreferenceKeys;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.LogOutEvent;

public class BasePreferenceActivity extends PreferenceActivity implements PreferenceKeys {
    Handler handler = new Handler();

    private final Object eventHandler = new Object() {
        @Subscribe
        public void onLogOutEvent(LogOutEvent event) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(eventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(eventHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            resetLogo();
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void resetLogo() {
        try {
            ActionBar ab = getActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ab.setLogo(R.drawable.ic_status_small);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * There is no canBack hook here as there is in BaseActivity: the home button always finishes
     * the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
