/*
 * Drives the dashboard and the screens reached from it: invoices, news list and detail pages,
 * notifications and shop comments. Each test signs in, builds its activity with Robolectric and
 * waits with idleUntil until the asynchronously filled views hold data, then checks texts, child
 * counts and the intent recorded for the next started activity. The helpers open the main screen,
 * page a list by selecting its last row, open a news article at a position, and find a news page
 * by its text or by its index argument.
 */
package nl.lorberix.shopapp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import nl.lorberix.shopapp.activity.DashboardFilterActivity;
import nl.lorberix.shopapp.activity.InvoiceActivity;
import nl.lorberix.shopapp.activity.NewsActivity;
import nl.lorberix.shopapp.activity.NewsDetailActivity;
import nl.lorberix.shopapp.activity.NotificationActivity;
import nl.lorberix.shopapp.activity.ProductCommentListActivity;
import nl.lorberix.shopapp.activity.ShopCommentListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends ShopTestBase {

    /**
     * Waits for both the order figures and the news cards, so a test that reads either one finds
     * it filled.
     */
    MainActivity open() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((TextView) activity.findViewById(R.id.order_today)).length() > 0
                && ((ViewGroup) activity.findViewById(R.id.news_container)).getChildCount() > 0);
        return activity;
    }

    /**
     * Selecting the last row brings it on screen, which is what asks these lists for their next
     * page; the always-true wait lets pending looper work run before the caller checks the count.
     */
    static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        idleUntil(() -> true);
    }

    @Test
    public void dashboardShowsSectionsNewsAndBell() {
        MainActivity activity = open();
        // All values come from the server's fixed data; stripping ".0" makes "27" match whether
        // the count is shown as an integer or as a float.
        assertEquals("You have 3 unpaid invoices", ((TextView) activity.findViewById(R.id.desc_invoices)).getText().toString());
        assertEquals("27", ((TextView) activity.findViewById(R.id.order_this_month)).getText().toString().replace(".0", ""));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.news_container)).getChildCount());
        assertEquals("Business", ((TextView) activity.findViewById(R.id.dashboard_package_pak).findViewById(R.id.package_value)).getText());
        // The notification badge is not there as soon as the dashboard is filled, so the test
        // waits for it to exist before reading its count.
        idleUntil(() -> activity.findViewById(R.id.text_notification) != null);
        assertEquals("5", ((TextView) activity.findViewById(R.id.text_notification)).getText().toString());
        // getNextStartedActivity returns the intent Robolectric recorded rather than launching the
        // activity, so only the target class is checked.
        activity.findViewById(R.id.button_invoices).performClick();
        assertEquals(InvoiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterHidesSwitchedOffSectionAndMovesDraggedOne() {
        MainActivity main = open();
        ActivityController<DashboardFilterActivity> controller = openFromMenu(main, R.id.action_sort, DashboardFilterActivity.class);
        DashboardFilterActivity filter = controller.get();
        ListView list = filter.findViewById(android.R.id.list);
        // Clicking row 0 switches off the first section, which is the invoices section, as the
        // GONE check below confirms.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // drop(5, 1) moves the section at position 5 to position 1, so the adapter's row 1 must
        // now be News.
        filter.drop(5, 1);
        assertEquals("News", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text)).getText());
        // Ending the filter's lifecycle returns to the main screen, whose dashboard_items must
        // then hide invoices and put news before orders.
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
        // The first page shows 21 rows; the first row's unpaid icon is identified by the drawable
        // resource it was created from, and scrolling to the end must grow the list to 25.
        assertEquals(21, list.getAdapter().getCount());
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getCount() == 25);
    }

    /**
     * ViewPager keeps only the current page and its neighbours as children, so this returns null
     * until the wanted page is laid out; pages are told apart by how their content text starts.
     */
    static TextView pageContent(ViewPager pager, String start) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView content = pager.getChildAt(i).findViewById(R.id.content);
            if (content.getText().toString().startsWith(start)) {
                return content;
            }
        }
        return null;
    }

    /**
     * Checks that the click puts the row position into the intent as extra.news.index, then builds
     * the detail from that same intent so it opens on the clicked article.
     */
    static NewsDetailActivity openNews(int position) {
        signIn();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = news.findViewById(android.R.id.list);
        idleUntil(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(list.getChildAt(position), position, position);
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(position, intent.getIntExtra("extra.news.index", -1));
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    /**
     * Finds the page fragment whose arguments carry the given index; it returns null while that
     * page has not been created yet.
     */
    static View newsPage(NewsDetailActivity detail, int index) {
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("extra.news.index") == index) {
                return page.getView();
            }
        }
        return null;
    }

    @Test
    public void newsListOpensDetailWithFullArticleAndLinks() {
        NewsDetailActivity detail = openNews(1);
        ViewPager pager = detail.findViewById(R.id.pager);
        // Opening position 1 must land the pager on item 1, and that article's text must carry two
        // URLSpans: a mail link first, then a web link.
        assertEquals(1, pager.getCurrentItem());
        idleUntil(() -> pageContent(pager, "Full article 2.") != null);
        TextView content = pageContent(pager, "Full article 2.");
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals("mailto:support@example.org", links[0].getURL());
        assertEquals("https://www.example.org/news/2", links[1].getURL());
    }

    @Test
    public void newsPageButtonsStepToTheNeighbours() {
        NewsDetailActivity detail = openNews(0);
        ViewPager pager = detail.findViewById(R.id.pager);
        // The first page hides Previous and the last hides Next; in between, the two buttons move
        // the pager one page each way.
        assertEquals(View.GONE, newsPage(detail, 0).findViewById(R.id.page_previous).getVisibility());
        newsPage(detail, 0).findViewById(R.id.page_next).performClick();
        // Also waiting for page 2 makes sure the neighbours of the new current page exist before
        // page 1's buttons are used.
        idleUntil(() -> pager.getCurrentItem() == 1 && newsPage(detail, 2) != null);
        newsPage(detail, 1).findViewById(R.id.page_previous).performClick();
        idleUntil(() -> pager.getCurrentItem() == 0);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        // The page at the last index exists only after the pager has laid it out, so the test
        // waits for it before checking its buttons.
        idleUntil(() -> newsPage(detail, last) != null);
        assertEquals(View.GONE, newsPage(detail, last).findViewById(R.id.page_next).getVisibility());
        assertEquals(View.VISIBLE, newsPage(detail, last).findViewById(R.id.page_previous).getVisibility());
    }

    @Test
    public void notificationOpensItsOrderAndLeavesTheList() {
        // Two new orders and two feedback rows come from the server; opening the first order sends
        // id 500 and drops that row, and opening the second feedback row starts product comments
        // and leaves only the shop comment row.
        signIn();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        LinearLayout orders = activity.findViewById(R.id.new_orders);
        LinearLayout feedback = activity.findViewById(R.id.feedback);
        idleUntil(() -> orders.getChildCount() == 2 && feedback.getChildCount() == 2);
        assertTrue(feedback.isShown());
        assertEquals("2", ((TextView) feedback.getChildAt(1).findViewById(R.id.count)).getText());
        orders.getChildAt(0).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(500, order.getLongExtra("extra.order.id", 0));
        idleUntil(() -> orders.getChildCount() == 1);
        feedback.getChildAt(1).performClick();
        assertEquals(ProductCommentListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idleUntil(() -> feedback.getChildCount() == 1);
        assertEquals(activity.getString(R.string.title_shop_comment), ((TextView) feedback.getChildAt(0).findViewById(R.id.title)).getText());
    }

    @Test
    public void shopCommentsListPageByPage() {
        signIn();
        ShopCommentListActivity activity = Robolectric.buildActivity(ShopCommentListActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        idleUntil(() -> list.getAdapter().getCount() > 1);
        // The first row shows the comment's author, its subject and a one-star rating; scrolling
        // to the end must page the list to 23 rows.
        View first = list.getChildAt(0);
        assertEquals("Anna Visser", ((TextView) first.findViewById(R.id.title)).getText());
        assertEquals("Slow delivery", ((TextView) first.findViewById(R.id.sub_title)).getText());
        assertEquals(1f, ((RatingBar) first.findViewById(R.id.rating_bar)).getRating(), 0);
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getCount() == 23);
    }
}
