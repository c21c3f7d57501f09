/*
 * Lists the shop's orders newest first under date headers, and loads more pages as the user
 * scrolls near the end. Every load goes through loadOrders(page, clear). A clearing load, started
 * by a new view, a submitted or closed search, a status filter change or a refresh request,
 * fetches page 1 and replaces the list. getView asks for the next page when the row three from the
 * end is drawn. The status filter is read from preferences and the search text is read from
 * searching on each request, while lastPage and the loading subscription keep pages from being
 * fetched twice or mixed after a reset.
 */
package nl.lorberix.shopapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.ObjectPreferenceLoader;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.types.Order;
import nl.lorberix.api.types.response.OrderList;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.activity.OrderDetailActivity;
import nl.lorberix.shopapp.activity.OrderStatusChooserActivity;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.OrderStatusFilterChangeEvent;
import nl.lorberix.shopapp.tools.holders.OrderItemViewHolder;
import nl.lorberix.shopapp.tools.preference.OrderStatusFilter;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTimeComparator;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class OrderFragment extends TabSearchFragment implements AdapterView.OnItemClickListener {

    private StickyListHeadersListView mListView;

    private ItemsAdapter mAdapter;

    /**
     * Orders in display order. The adapter counts and reads this list, so after each change it is
     * re-sorted and notifyDataSetChanged is called.
     */
    private ArrayList<Order> items = new ArrayList<Order>();

    /**
     * The running load, which a clearing load replaces.
     */
    Subscription loading;

    /**
     * Set when a query is submitted, so closing the search reloads only if a filtered list is on
     * screen.
     */
    boolean hasSearched = false;

    // Dit is de laatst ingeladen pagina.
    // Als -1, betekent dit dus dat er niks is ingeladen.
    int lastPage = -1;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    public OrderFragment() {
    }

    @Override
    public int getMenu() {
        return R.menu.tab_order;
    }

    @Override
    protected String getHintSearch() {
        return getResources().getString(R.string.hint_order_search);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment, so every view this fragment inflates shares one adapter over
        // items.
        mAdapter = new ItemsAdapter();

        // Registered here and unregistered in onDestroy, so filter change events reach the
        // fragment for its whole life, even while it has no view.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);

        mListView = view.findViewById(android.R.id.list);
        mListView.setAreHeadersSticky(false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Each new view starts again from page 1 and drops whatever was listed before.
        loadAndClearOrders();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives only the order's id and number, not the whole order.
        final Order item = items.get(position);

        final Intent intent = new Intent();
        intent.setClass(getActivity(), OrderDetailActivity.class);
        intent.putExtra("extra.order.id", item.id);
        intent.putExtra("extra.order.order_number", item.orderNumber);
        getActivity().startActivity(intent);
    }

    @Override
    void onSearchViewCreated(final Menu menu) {
        super.onSearchViewCreated(menu);

        // Zet focus op de werkbalk en zet het opgeslagen zoekterm in het zoekveld
        if (!TextUtils.isEmpty(searching)) {
            searchView.setIconified(false);
            searchView.setQuery(searching, false);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The submitted text is kept in searching, which loadOrders sends as the search
                // term for this page and every later page.
                searching = s;
                hasSearched = true;
                loadAndClearOrders();
                searchView.setVisibility(View.INVISIBLE);
                searchView.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // The query is reset, so the next load asks for all orders.
                searching = "";
                // Without an earlier submit the list already shows unfiltered orders, so no reload
                // is needed.
                if (hasSearched) {
                    loadAndClearOrders();
                    hasSearched = false;
                }
                return false;
            }
        });
    }

    /**
     * Orders clearen en vervolgens hard refresh van orders doen.
     */
    void loadAndClearOrders() {
        // Page 1 with clear set: the running load is cancelled and the answer replaces the whole
        // list.
        loadOrders(1, true);
    }

    int getPage() {
        // The number of full pages held, plus one. With a page size of 20, 40 orders give page 3
        // and 45 orders also give page 3. In the second case page 3 was the last page loaded, so
        // the lastPage check stops it from being fetched again.
        return (items.size() / LorberixFactory.pageSize) + 1;
    }

    /**
     * Method om een volgende pagina aan orders te laden. We laden altijd 20 items per pagina.
     * De pagina is berekend op basis van het aantal items in de lijst en 20 items per pagina.
     */
    void loadOrders() {
        loadOrders(getPage(), false);
    }

    /**
     * Method om pagina x aan orders te laden.
     */
    void loadOrders(final int page, final boolean clear) {

        // A next page waits while a load runs. A clearing load, such as a new query or filter,
        // carries on and replaces the running one.
        if (isRefreshing() && !clear) {
            return;
        }

        if (clear) {
            // A clearing load forgets the last page, so page 1 is always fetched. The running load
            // is dropped, so its answer cannot mix into the new list.
            lastPage = -1;
            // loading is still null before the first request, hence the check.
            if (loading != null) {
                loading.unsubscribe();
            }
        } else {
            // Stops the same next page from being requested each time the trigger row is drawn
            // again.
            if (page == lastPage) {
                // Pagina ter laden is gelijk aan laastgeladen pagina dus nix doen.
                return;
            }
        }

        // Set before the request, so the guard above blocks more next-page loads until the
        // completion or error callback clears it.
        setRefreshing(true);

        // If no filter was ever saved, the exception below is swallowed and the request goes out
        // with an empty status string.
        String status = "";
        try {
            final ObjectPreferenceLoader<OrderStatusFilter> loader =
                    new ObjectPreferenceLoader<OrderStatusFilter>(getActivity(), "sew.order.status.filter", OrderStatusFilter.class);

            final OrderStatusFilter filter = loader.load();
            // The chosen status ids are joined with commas; for example, a filter of 1 and 3
            // becomes "1,3".
            status = StringUtils.join(filter.toArray(new Integer[filter.size()]), ",");
        } catch (NoSuchPreferenceFoundException e) {
        }

        // Kept so that a later clearing load can unsubscribe it. Results are handled on the main
        // thread because they change items and the adapter.
        loading = lorberix.getOrders(page, status, searching)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderList>() {
                    @Override
                    public void call(OrderList orderList) {
                        // An empty answer leaves both lastPage and items as they were.
                        if (orderList == null || orderList.orders == null) {
                            return;
                        }

                        // lastPage advances only when a page has actually arrived, so a page that
                        // failed can be requested again.
                        lastPage = page;
                        final ArrayList<Order> orders = new ArrayList<Order>(orderList.orders);

                        // A clearing load replaces the whole list with page 1; any other load
                        // appends its page.
                        if (clear) {
                            items.clear();
                            items.addAll(orders);
                        } else {
                            items.addAll(orders);
                        }

                        // After each page the whole list is re-sorted by createdAt, newest first
                        // (o2 before o1), so each day's orders stay together under one header.
                        Collections.sort(items, new Comparator<Order>() {
                            @Override
                            public int compare(Order o1, Order o2) {
                                return DateTimeComparator.getInstance().compare(o2.createdAt, o1.createdAt);
                            }
                        });

                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path clears refreshing itself, because in RxJava the
                        // completion callback does not run after an error.
                        mAdapter.notifyDataSetChanged();
                        setRefreshing(false);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Ends the refresh, which lets next-page loads start again.
                        setRefreshing(false);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                // Only shows a message; the actual query is handled by the search field's
                // listeners.
                showMessage("Search");
                ret = true;
                break;
            case R.id.action_filter:
                // Nothing is reloaded here. The list reloads when an OrderStatusFilterChangeEvent
                // arrives on the bus.
                getBaseActivity().startActivity(OrderStatusChooserActivity.class);
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    /**
     * Delivered through the bus registration made in onCreate. Any filter change restarts the list
     * from page 1 with the new statuses.
     */
    @Subscribe
    public void onOrderStatusFilterChangeEvent(OrderStatusFilterChangeEvent event) {
        loadAndClearOrders();
    }

    @Override
    protected void requestDataRefresh() {
        loadAndClearOrders();
    }

    class ItemsAdapter extends ArrayAdapter<Order> implements StickyListHeadersAdapter {

        ItemsAdapter() {
            // The base adapter only supplies the row layout. The count and the items come from the
            // overrides below, which read items.
            super(getActivity(), R.layout.item_order_list, R.id.id);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Order getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);

            if (position < items.size()) {
                Order item = items.get(position);

                OrderItemViewHolder holder = new OrderItemViewHolder(row, item);
                // The divider shows only under the last order of a day.
                row.findViewById(R.id.divider).setVisibility(isEndOfSection(position) ? View.VISIBLE : View.GONE);
                LinearLayout orderContent = ButterKnife.findById(row, R.id.order_content);
                // The left padding is used as the spacing for every side. The first row of a day
                // gets no top padding, so it sits directly under its header.
                int paddingVertical = orderContent.getPaddingLeft();
                int paddingTop = isStartOfSection(position) ? 0 : paddingVertical;
                orderContent.setPadding(paddingVertical, paddingTop, paddingVertical, paddingVertical);
                row.setVisibility(View.VISIBLE);
            } else {
                row.setVisibility(View.GONE);
            }


            // Drawing the third row from the end asks for the next page; for example, with 20
            // orders, drawing row 17 loads page 2. With fewer than three orders no row matches,
            // and the guards in loadOrders stop repeated draws from reloading.
            if (position == (getCount() - 3)) {
                // Als we ver genoeg in de (gecachte) list zitten
                // laden we de volgende pagina
                loadOrders();
            }

            return row;
        }

        @Override
        public View getHeaderView(int position, View view, ViewGroup parent) {
            Order item = getItem(position);
            // A new header is inflated on every call; the passed-in view is not reused.
            View header = getActivity().getLayoutInflater().inflate(R.layout.header_order_date, parent, false);
            TextView date = ButterKnife.findById(header, R.id.date);
            // Shows the day, the full month name and the year as the heading for that day's
            // orders.
            date.setText(item.createdAt.toString("dd MMMM yyyy"));
            return header;
        }

        @Override
        public long getHeaderId(int position) {
            Order item = getItem(position);
            // Orders from the same calendar day share one start-of-day millisecond value, which is
            // what groups them under one header.
            return item.createdAt.withTimeAtStartOfDay().getMillis();
        }

        private boolean isStartOfSection(int position) {
            // A row starts a section if it is the first row or its day differs from the row before
            // it.
            return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
        }

        private boolean isEndOfSection(int position) {
            // The end check comes first, so position + 1 is never read past the last order.
            return position == getCount() - 1 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position + 1);
        }
    }
}
