/*
 * Base for product lists that grow batch by batch. Subclasses decide how products are loaded, how
 * the id and name are shown, and whether stock or price is visible. The endless adapter's
 * loadRemoteData calls loadProducts on the UI thread and starts the refresh indicator. Results
 * come back through onItemsReady, which appends them and ends the refresh. A bus handler keeps the
 * shared items list in step by replacing or removing a product with a matching id.
 */
package nl.lorberix.shopapp.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import nl.lorberix.api.types.Product;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.activity.ProductDetailActivity;
import nl.lorberix.shopapp.tools.EndlessListAdapter;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.ProductChangedEvent;
import nl.lorberix.shopapp.tools.events.ProductDeletedEvent;

public abstract class ProductListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    AbsListView mListView;

    ItemsAdapter mAdapter;

    /**
     * Shared by the wrapped ArrayAdapter, getView, onItemClick and the bus handler. All of them
     * index this one list, so their positions line up.
     */
    List<Product> items = new ArrayList<Product>();

    String getPrice(Product p) {
        // Fills the price string resource with the raw number; getView then renders the result as
        // HTML.
        return getString(R.string.price, String.valueOf(p.price));
    }

    public void setEmptyText(CharSequence emptyText) {
        // Only a TextView empty view can take the text. Any other empty view, or none at all, is
        // left unchanged.
        View emptyView = mListView.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    /**
     * The returned text is parsed as HTML before it is shown, so any markup in it is rendered.
     */
    abstract String getName(final Product item);

    abstract String getID(final Product item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ItemsAdapter(items);

        // The handler object is registered, not the fragment, so the bus calls its subscribe
        // methods. Unregistering in onDestroy must use the same object.
        BusProvider.getInstance().register(messageHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(messageHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_product_search, container, false);
        mListView = view.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Product item = items.get(position);

        final Bundle extras = new Bundle();
        extras.putLong("extra.product.id", item.id);
        extras.putString("extra.product.name", item.name);
        getBaseActivity().startActivity(ProductDetailActivity.class, extras);
    }

    abstract void loadProducts();

    abstract boolean showStock();

    /**
     * Applies changes made elsewhere: a changed product replaces the entry with the same id, and a
     * deleted product is removed. Only the first match is handled, and an unknown id leaves the
     * list unchanged.
     */
    private final Object messageHandler = new Object() {
        @Subscribe
        public void onProductChange(ProductChangedEvent event) {
            ListIterator<Product> listItr = items.listIterator();
            while (listItr.hasNext()) {
                Product p = listItr.next();
                if (p.id == event.data.id) {
                    listItr.set(event.data);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Subscribe
        public void onProductDelete(ProductDeletedEvent event) {
            ListIterator<Product> listItr = items.listIterator();
            while (listItr.hasNext()) {
                Product p = listItr.next();
                if (p.id == event.data.id) {
                    // Removing through the iterator lets the walk continue without a
                    // ConcurrentModificationException.
                    listItr.remove();
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    class ItemsAdapter extends EndlessListAdapter {

        ItemsAdapter(List<Product> items) {
            super(new ArrayAdapter<Product>(getActivity(), R.layout.item_product_list, R.id.id,
                    items));
        }

        @Override
        protected View getPendingView(ViewGroup parent) {
            return getActivity().getLayoutInflater().inflate(R.layout.item_product_list,
                    parent, false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);

            if (position < items.size()) {
                Product item = items.get(position);

                // A new holder is made on every call, so the five views are looked up again for
                // each bind.
                ProductItemViewHolder holder = new ProductItemViewHolder(row);

                int stock = item.stock;

                holder.id.setText(Html.fromHtml(ProductListFragment.this.getID(item)));
                holder.price.setText(Html.fromHtml(getPrice(item)));
                holder.name.setText(Html.fromHtml(ProductListFragment.this.getName(item)));
                holder.stock.setText(String.valueOf(stock));
                holder.summary.setText(item.summary);

                // Price and stock share one slot: exactly one of them is visible, chosen by
                // showStock().
                holder.price.setVisibility(showStock() ? View.GONE : View.VISIBLE);
                holder.stock.setVisibility(showStock() ? View.VISIBLE : View.GONE);

                // The thresholds come from integer resources. Stock at or above stock_green is
                // green, at or above stock_orange is orange, and anything lower is red. For
                // example, with thresholds 10 and 3, a stock of 5 is orange and 0 is red.
                if (stock >= getResources().getInteger(R.integer.stock_green)) {
                    holder.stock.setBackgroundResource(R.drawable.bg_product_stock_green);
                } else if (stock >= getResources().getInteger(R.integer.stock_orange)) {
                    holder.stock.setBackgroundResource(R.drawable.bg_product_stock_orange);
                } else {
                    holder.stock.setBackgroundResource(R.drawable.bg_product_stock_red);
                }

                row.setVisibility(View.VISIBLE);
            } else {
                row.setVisibility(View.GONE);
            }

            return row;
        }

        /**
         * Ends the refresh that loadRemoteData started, once the batch is appended.
         */
        public void onItemsReady(List<Product> newItems) {
            items.addAll(newItems);
            mAdapter.onDataReady();
            setRefreshing(false);
        }

        @Override
        protected void appendCachedData() {

        }

        @Override
        protected void loadRemoteData() {
            // The loading flag keeps loads from overlapping and is set before loadProducts runs.
            if (!isLoading()) {
                setLoading(true);

                // loadProducts and the refresh indicator run on the UI thread, whatever thread the
                // endless adapter calls from.
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadProducts();
                        setRefreshing(true);
                    }
                });
            }

        }

        class ProductItemViewHolder {
            @InjectView(R.id.id)
            TextView id;
            @InjectView(R.id.price)
            TextView price;
            @InjectView(R.id.name)
            TextView name;
            @InjectView(R.id.summary)
            TextView summary;
            @InjectView(R.id.stock)
            TextView stock;

            ProductItemViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    @Override
    protected void requestDataRefresh() {
        // A refresh only asks the adapter for another batch, which does nothing while a load is
        // running. items is not cleared.
        mAdapter.loadRemoteData();
    }

}
