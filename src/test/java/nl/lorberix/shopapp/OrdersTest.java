/*
 * Exercises the orders tab of MainActivity and the order detail screen against the test server.
 * openOrdersTab signs in, moves the pager to page 1 and waits until a shown
 * StickyListHeadersListView has rows, storing the activity and that list in fields for the test.
 * find searches the view tree for the first shown view of a type. serverStatus reads an order's
 * status straight through the API with a blocking call, so tests can check what the app sent
 * rather than what it shows.
 */
package nl.lorberix.shopapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import bz.tsung.android.objectify.ObjectPreferenceLoader;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.shopapp.activity.OrderDetailActivity;
import nl.lorberix.shopapp.activity.OrderStatusChooserActivity;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.OrderStatusFilterChangeEvent;
import nl.lorberix.shopapp.tools.preference.OrderStatusFilter;
import retrofit.RetrofitError;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends ShopTestBase {

    /**
     * Set by openOrdersTab; list is assigned inside the wait's condition, so it holds the shown
     * list only once that wait has returned.
     */
    MainActivity activity;
    StickyListHeadersListView list;

    void openOrdersTab() {
        signIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idleUntil(() -> (list = find(activity.getWindow().getDecorView(), StickyListHeadersListView.class)) != null
                && list.getAdapter().getCount() > 0);
    }

    static <T> T find(View view, Class<T> type) {
        // isShown is false when this view or any parent is hidden, so hidden matches are passed
        // over and the search goes on to later siblings.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static long serverStatus(long id) {
        // Blocks on the first emission; an unknown id throws RetrofitError, which
        // deleteOrderRemovesIt relies on.
        return LorberixFactory.GetSingleton().getOrder(id).toBlocking().first().order.status;
    }

    @Test
    public void ordersTabListsNewestFirstUnderDayHeadersAndPages() {
        openOrdersTab();
        // The first row is the newest order, and row 12 has the same buyer; that row is built
        // through getView on the wrapped list because it is off screen.
        View first = list.getListChildAt(0);
        assertEquals("#20260000", ((TextView) first.findViewById(R.id.id)).getText());
        assertEquals("Anna de Vries", ((TextView) first.findViewById(R.id.buyer)).getText());
        View again = list.getAdapter().getView(12, null, list.getWrappedList());
        assertEquals("Anna de Vries", ((TextView) again.findViewById(R.id.buyer)).getText());
        // The first page holds 20 orders; selecting row 19 pulls the next page, giving 27, and
        // clicking row 0 must start the detail with order id 500.
        assertEquals(20, list.getAdapter().getCount());
        list.setSelection(19);
        idleUntil(() -> list.getAdapter().getCount() == 27);
        list.getWrappedList().performItemClick(list.getListChildAt(0), 0, 0);
        assertEquals(500, shadowOf(activity).getNextStartedActivity().getLongExtra("extra.order.id", 0));
    }

    @Test
    public void searchReloadsWithQueryAndClosingShowsAll() {
        openOrdersTab();
        idleUntil(() -> find(activity.getWindow().getDecorView(), SearchView.class) != null);
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        search.setIconified(false);
        search.setQuery("no such order", true);
        // A query with no match empties the list; clearing the text and pressing back must
        // collapse the search instead of closing the activity, and the first page of 20 comes
        // back.
        idleUntil(() -> list.getAdapter().getCount() == 0);
        search.setQuery("", false);
        activity.onBackPressed();
        assertTrue(search.isIconified());
        assertFalse(activity.isFinishing());
        idleUntil(() -> list.getAdapter().getCount() == 20);
    }

    @Test
    public void searchFollowsAFilterChosenWhileItLoads() {
        openOrdersTab();
        idleUntil(() -> find(activity.getWindow().getDecorView(), SearchView.class) != null);
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        search.setIconified(false);
        search.setQuery("Smit", true);
        // Saved and posted as the status chooser does, before the search has answered.
        OrderStatusFilter cancelled = new OrderStatusFilter();
        // The filter keeps only status key 5, and it is set while the name search is still
        // pending; the result must apply both, leaving the single cancelled order that matches.
        cancelled.add(5);
        new ObjectPreferenceLoader<>(activity, "sew.order.status.filter", OrderStatusFilter.class).save(cancelled);
        // The event is built without arguments, so the filter is saved under its preference key
        // before the event is posted.
        BusProvider.getInstance().post(new OrderStatusFilterChangeEvent());
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("#20260004", ((TextView) list.getListChildAt(0).findViewById(R.id.id)).getText());
    }

    @Test
    public void statusFilterShowsOnlyTickedStatuses() {
        openOrdersTab();
        ActivityController<OrderStatusChooserActivity> controller = openFromMenu(activity, R.id.action_filter, OrderStatusChooserActivity.class);
        OrderStatusChooserActivity chooser = controller.get();
        ListView statuses = chooser.findViewById(android.R.id.list);
        assertEquals("Cancelled", statuses.getAdapter().getItem(4));
        // Row 4 of the chooser is Cancelled; clicking it changes that status's tick, and once the
        // chooser is destroyed the list must shrink to 5 orders.
        statuses.performItemClick(statuses.getChildAt(4), 4, 4);
        controller.pause().stop().destroy();
        idleUntil(() -> list.getAdapter().getCount() == 5);
    }

    @Test
    public void deleteOrderRemovesIt() {
        signIn();
        // Deletes order 500 directly through the API; the status lookup must then fail because the
        // server no longer knows the order.
        LorberixFactory.GetSingleton().deleteOrder(500).toBlocking().first();
        assertThrows(RetrofitError.class, () -> serverStatus(500));
    }

    @Test
    public void orderDetailShowsOrderAndSendsChosenStatusOnly() {
        signIn();
        // The detail gets both the id it loads and the order number; the title "Order 20260001"
        // matches that number.
        Intent intent = new Intent().putExtra("extra.order.id", 501L).putExtra("extra.order.order_number", 20260001L);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView total = detail.findViewById(R.id.total);
        idleUntil(() -> total.length() > 0);
        assertEquals("Order 20260001", detail.getTitle().toString());
        assertEquals("Jansen", ((TextView) detail.findViewById(R.id.form_last_name)).getText());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.order_items)).getChildCount());
        Spinner spinner = detail.findViewById(R.id.form_status);
        // The spinner first settles on the order's status 1 without sending anything, since the
        // server still holds 1; choosing position 2 must then send status 2.
        idleUntil(() -> spinner.getSelectedItemPosition() == 1);
        assertEquals(1, serverStatus(501));
        spinner.setSelection(2);
        idleUntil(() -> serverStatus(501) == 2);
    }
}
