/*
 * Base for the app's screens. It wraps each subclass layout in a shared frame with a toolbar and a
 * loading view, and it finishes itself when a logout event arrives on the event bus. onCreate
 * registers the bus handler and builds the helper that the message, navigation and conversion
 * methods forward to, so those methods need onCreate to have run first. setContentView then
 * assembles the frame, injects views and picks which toolbar serves as the action bar. onResume
 * styles the default bar when no support toolbar was found, and subclasses steer all of this
 * through the should-hooks and canBack.
 */
package nl.lorberix.shopapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import bz.tsung.android.objectify.ObjectPreferenceLoader;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.otto.Subscribe;

import nl.lorberix.api.Lorberix;
import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.tools.JsonAPIConverter;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.AndroidUtils;
import nl.lorberix.shopapp.tools.AppHandler;
import nl.lorberix.shopapp.tools.GlobalHandlable;
import nl.lorberix.shopapp.tools.constant.IntentExtras;
import nl.lorberix.shopapp.tools.constant.PreferenceKeys;
import nl.lorberix.shopapp.tools.constant.RequestCodes;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.LogOutEvent;

public class BaseActivity extends AppCompatActivity implements GlobalHandlable, PreferenceKeys, IntentExtras, RequestCodes {

    static final String TAG = BaseActivity.class.getName();
    static final Gson gson = JsonAPIConverter.gson;
    public static final Lorberix lorberix = LorberixFactory.GetSingleton();

    final Object monitor = new Object();

    Handler                handler          = new Handler();
    /**
     * Null until onCreate. Every GlobalHandlable method below forwards to it and would throw a
     * NullPointerException if called earlier.
     */
    GlobalHandlable        globalHandlable  = null;
    /**
     * Bound by ButterKnife.inject in setContentView. It stays null when the subclass layout has no
     * support_toolbar, and that null selects the default toolbar path in setContentView and
     * onResume.
     */
    @InjectView(R.id.support_toolbar)
    @Optional
    public Toolbar         supportToolbar;
    /**
     * Registered in onCreate and unregistered in onDestroy, so any BaseActivity alive when a
     * LogOutEvent is posted finishes, including the one that calls logout.
     */
    private final Object eventHandler = new Object() {
        @Subscribe
        public void onLogOutEvent(LogOutEvent event) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: " + getClass().getName());

        BusProvider.getInstance().register(eventHandler);

        globalHandlable = AppHandler.newInstance(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A missing or empty title extra leaves the current title untouched.
        if (getIntent() != null && getIntent().hasExtra("extra.activity.title")) {
            String title = getIntent().getStringExtra("extra.activity.title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: " + getClass().getName());
        BusProvider.getInstance().unregister(eventHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: " + getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: " + getClass().getName());

        /*
        Without a support toolbar, set up the default action bar
         */
        if (supportToolbar == null) {
            resetLogo();
        }

    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels and returns -1 if no dimension is
     * found. The TypedArray is recycled before returning.
     */
    protected int getActionBarSize() {
        TypedValue tv = new TypedValue();
        int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfActionBarSize = 0;
        TypedArray a = obtainStyledAttributes(tv.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfActionBarSize, -1);
        a.recycle();
        return actionBarSize;
    }
    /**
     * Tints the status bar and the navigation bar separately, each only when its hook returns
     * true; both hooks return true here.
     */
    void setStatusBarColor() {
        SystemBarTintManager manager = new SystemBarTintManager(this);
        if (shouldTintStatus()) {
            manager.setStatusBarTintColor(getResources().getColor(R.color.bg_status_bar));
            manager.setStatusBarTintEnabled(true);
        }
        if (shouldTintNav()) {
            manager.setNavigationBarTintColor(getResources().getColor(R.color.tint_nav_bar));
            manager.setNavigationBarTintEnabled(true);
        }
    }
    protected boolean shouldTintStatus() {
        return true;
    }
    protected boolean shouldTintNav() {
        return true;
    }
    protected boolean shouldLoad() {
        return false;
    }

    protected boolean shouldCopyBackgroundFromContentToLoading() {
        return false;
    }

    /**
     * Hides the content root chosen by getRootID and shows the loading view; hideLoading does the
     * reverse. Both need setContentView to have run, because the views come from activity_base or
     * the subclass layout.
     */
    public void showLoading() {
        findViewById(getRootID()).setVisibility(View.GONE);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        findViewById(getRootID()).setVisibility(View.VISIBLE);
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    /**
     * A subclass may return the id of a view inside its own layout so that only that part is
     * hidden while loading. The default hides the whole base frame.
     */
    public int getRootID() {
        return getDefaultRootID();
    }
    public int getDefaultRootID() {
        return R.id.root_base;
    }

    /**
     * Never uses the given layout as the whole screen. It always loads activity_base and inflates
     * the given layout into root_content, so the base toolbar and loading view stay present.
     * Injection runs only after the content is added, so fields from the subclass layout,
     * supportToolbar among them, can be found.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        if (shouldShowToolbar()) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        ViewGroup root = ButterKnife.findById(this, getDefaultRootID());

        ViewGroup viewContent = ButterKnife.findById(this, R.id.root_content);
        // Inflated with the parent for layout parameters but not attached yet, so its background
        // can be copied to the loading view before it is added.
        View content = getLayoutInflater().inflate(layoutResID, viewContent, false);
        View loading = findViewById(R.id.loading);
        if (shouldCopyBackgroundFromContentToLoading()) {
            AndroidUtils.setBackground(loading, content.getBackground());
        }
        viewContent.addView(content);
        if (shouldInject()) {
            ButterKnife.inject(this);
        }

        // Without loading, the content is shown at once. With loading and a custom root id, the
        // base frame stays visible and only the subclass root is hidden. With loading and the
        // default root id nothing changes here, and the layout's initial visibility holds.
        if (!shouldLoad()) {
            hideLoading();
        } else if (getRootID() != getDefaultRootID()) {
            root.setVisibility(View.VISIBLE);
            content.findViewById(getRootID()).setVisibility(View.GONE);
        }
        // A support toolbar in the subclass layout replaces the base toolbar as the action bar,
        // even when shouldShowToolbar returned true. Its navigation icon finishes the screen only
        // if canBack allows it.
        if (supportToolbar != null) {
            toolbar.setVisibility(View.GONE);
            setSupportActionBar(supportToolbar);
            supportToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canBack()) {
                        finish();
                    }
                }
            });
        }
    }
    protected boolean shouldShowToolbar() {
        return true;
    }

    protected boolean shouldInject() {
        return true;
    }

    /**
     * Styles the default action bar: it sets the logo and zero elevation, shows an up arrow
     * instead of the logo when back is allowed, and hides the bar when asked to. Any exception is
     * swallowed, so a missing or failing bar leaves the screen as it is.
     */
    public void resetLogo() {
        try {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setLogo(R.drawable.ic_status_small);
                ab.setElevation(0);
                if (canBack()) {
                    ab.setDisplayHomeAsUpEnabled(true);
                    ab.setDisplayUseLogoEnabled(false);
                }
                if (shouldHideActionBar()) {
                    ab.hide();
                }
            }
        } catch (Exception ignore) {
        }
    }
    /**
     * Hides the soft keyboard for the window that v belongs to.
     */
    public void closeIME(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The home (up) button finishes the screen only when canBack returns true. Otherwise it falls
     * through to the default handling, like every other item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (canBack()) {
                    finish();
                    handled = true;
                    break;
                }
                // falls through to the default handling when back is not allowed
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    protected boolean shouldHideActionBar() {
        return false;
    }

    protected boolean canBack() {
        return true;
    }

    @Override
    public String getThrowableMessage(Throwable throwable) {
        return globalHandlable.getThrowableMessage(throwable);
    }

    @Override
    public void showMessage(String message) {
        globalHandlable.showMessage(message);
    }

    /**
     * Turns the throwable into text through the helper and shows that text, so callers can pass
     * errors straight from a failed request.
     */
    public void showMessage(Throwable throwable) {
        showMessage(getThrowableMessage(throwable));
    }

    @Override
    public void startActivity(Class<? extends Activity> clazz) {
        globalHandlable.startActivity(clazz);
    }

    @Override
    public void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        globalHandlable.startActivity(clazz, bundle);
    }

    @Override
    public int convertDipToPx(int dip) {
        return globalHandlable.convertDipToPx(dip);
    }

    @Override
    public String highlight(String original) {
        return globalHandlable.highlight(original);
    }

    /**
     * Only the literal text "&nbsp;" is replaced; it holds no regex metacharacters. A null string
     * throws.
     */
    public static String replaceNbsp(String string) {
        return string.replaceAll("&nbsp;", " ");
    }
    /**
     * Clears stored object preferences, then posts a LogOutEvent so that every registered
     * BaseActivity and BasePreferenceActivity finishes, then finishes this one and opens
     * LoginActivity. CLEAR_TOP together with SINGLE_TOP reuses an existing LoginActivity in the
     * task and drops the screens above it.
     */
    public void logout() {
        ObjectPreferenceLoader.clear(this);
        BusProvider.getInstance().post(new LogOutEvent());
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
