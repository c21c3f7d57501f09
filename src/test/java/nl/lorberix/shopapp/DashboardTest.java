package nl.lorberix.shopapp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import nl.lorberix.shopapp.activity.DashboardFilterActivity;
import nl.lorberix.shopapp.activity.InvoiceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends ShopTestBase {

    MainActivity open() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((TextView) activity.findViewById(R.id.order_today)).length() > 0
                && ((ViewGroup) activity.findViewById(R.id.news_container)).getChildCount() > 0);
        return activity;
    }

    static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        idleUntil(() -> true);
    }

    @Test
    public void dashboardShowsSectionsNewsAndBell() {
        MainActivity activity = open();
        assertEquals("You have 3 unpaid invoices", ((TextView) activity.findViewById(R.id.desc_invoices)).getText().toString());
        assertEquals("27", ((TextView) activity.findViewById(R.id.order_this_month)).getText().toString().replace(".0", ""));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.news_container)).getChildCount());
        assertEquals("Business", ((TextView) activity.findViewById(R.id.dashboard_package_pak).findViewById(R.id.package_value)).getText());
        idleUntil(() -> activity.findViewById(R.id.text_notification) != null);
        assertEquals("5", ((TextView) activity.findViewById(R.id.text_notification)).getText().toString());
        activity.findViewById(R.id.button_invoices).performClick();
        assertEquals(InvoiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterHidesSwitchedOffSectionAndMovesDraggedOne() {
        MainActivity main = open();
        ActivityController<DashboardFilterActivity> controller = Robolectric.buildActivity(DashboardFilterActivity.class).setup();
        DashboardFilterActivity filter = controller.get();
        ListView list = filter.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        filter.drop(5, 1);
        assertEquals("News", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text)).getText());
        controller.pause().stop().destroy();
        LinearLayout items = main.findViewById(R.id.dashboard_items);
        assertEquals(View.GONE, main.findViewById(R.id.dashboard_invoices).getVisibility());
        assertEquals(R.id.dashboard_news, items.getChildAt(1).getId());
        assertEquals(R.id.dashboard_orders, items.getChildAt(2).getId());
    }

    @Test
    public void invoicesPageAndShowStatus() {
        signIn();
        InvoiceActivity activity = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        idleUntil(() -> list.getAdapter().getCount() > 1);
        View first = list.getChildAt(0);
        assertEquals("2025100", ((TextView) first.findViewById(R.id.invoice_number)).getText());
        assertEquals(R.drawable.ic_invoice_unpaid, shadowOf(((ImageView) first.findViewById(R.id.invoice_payment_status)).getDrawable()).getCreatedFromResId());
        assertEquals(21, list.getAdapter().getCount());
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getCount() == 25);
    }
}
