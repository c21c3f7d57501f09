/*
 * Tests the main screen's drawer, its menu after the activity is recreated, the handling of
 * failing loads, the build flavor's endpoint, and logout. open signs in, starts MainActivity and
 * waits for the dashboard's order figure, and choose clicks a drawer row; FaqTest reuses both. The
 * drawer rows used here are pages 0 to 2, profile at 3, FAQ at 4 and logout at 6.
 */
package nl.lorberix.shopapp;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import bz.tsung.android.objectify.ObjectPreferenceLoader;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.types.Auth;
import nl.lorberix.shopapp.activity.DashboardFilterActivity;
import nl.lorberix.shopapp.activity.LoginActivity;
import nl.lorberix.shopapp.activity.ProfileActivity;
import nl.lorberix.shopapp.fragment.TabFragment;
import nl.lorberix.shopapp.tools.endpoint.EndpointAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ShopTestBase {

    public MainActivity open() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((TextView) activity.findViewById(R.id.order_today)).length() > 0);
        return activity;
    }

    static void choose(MainActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Clicks the row's current child view, so the position must be on screen; getChildAt
        // counts from the first visible row.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
    }

    @Test
    public void drawerListsTabsAndShowsTheChosenOne() {
        MainActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.pager);
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // The first three drawer entries must equal the pager's page titles in order, which is how
        // choosing row 1 selects page 1.
        for (int i = 0; i < 3; i++) {
            assertEquals(pager.getAdapter().getPageTitle(i), drawer.getAdapter().getItem(i));
        }
        assertEquals("Olga Owner", ((TextView) activity.findViewById(R.id.drawer_name)).getText().toString());
        choose(activity, 1);
        assertEquals(1, pager.getCurrentItem());
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.action_bar_menu).performClick();
        // The drawer slides on the looper's clock and moves as it is drawn.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        // Moves the clock forward 50 ms at a time, for at most 20 steps or one second, and draws a
        // frame after each step, stopping once the drawer reports it is open; the final wait fails
        // the test if it never opens.
        for (int i = 0; i < 20 && !drawerLayout.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
        idleUntil(() -> drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void recreatedScreenHandsMenuToTheShownTab() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate rebuilds the activity from its saved state; the sort action must come back and
        // still open the dashboard filter through the rebuilt tabs.
        controller.recreate();
        idleUntil(() -> controller.get().findViewById(R.id.action_sort) != null);
        openFromMenu(controller.get(), R.id.action_sort, DashboardFilterActivity.class);
    }

    @Test
    public void failedLoadsEndTheTabsRefreshing() {
        signIn();
        // With the endpoint property pointing at an unknown path, the dashboard load fails with
        // the server's message as a toast, and each TabFragment's swipe refresh must then stop
        // spinning.
        System.setProperty("lorberix.endpoint", server.endpoint() + "/down");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No such path: GET /down/dashboard", ShadowToast.getTextOfLatestToast());
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof TabFragment) {
                idleUntil(() -> !((SwipeRefreshLayout) tab.getView().findViewById(R.id.swipe_refresh)).isRefreshing());
            }
        }
    }

    @Test
    public void flavorSewPicksItsEndpoint() {
        // Under the sew flavor the app must not count as the webshoq build, and LorberixFactory
        // must use the sew endpoint.
        assertFalse(EndpointAdapter.isWebshoq(RuntimeEnvironment.getApplication()));
        assertEquals(LorberixFactory.ENDPOINT_SEW, LorberixFactory.endpoint);
    }

    @Test
    public void drawerOpensProfile() {
        MainActivity activity = open();
        choose(activity, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void logOutClearsSessionAndShowsLogin() {
        MainActivity activity = open();
        // Saving the current auth first means the test proves that logout removes a stored
        // session, and does not just pass because nothing was saved.
        new ObjectPreferenceLoader<>(activity, "sew.auth", Auth.class).save(LorberixFactory.auth);
        // Row 6 is logout: it must start login and finish the main screen; the session is checked
        // as cleared only after login is built from that intent.
        choose(activity, 6);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Robolectric.buildActivity(LoginActivity.class, started).setup();
        assertNull(LorberixFactory.auth);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("sew.auth"));
    }
}
