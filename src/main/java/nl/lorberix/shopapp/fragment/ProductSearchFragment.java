/*
 * Shows a paged product list that either lists products filtered by stock or searches by a text
 * query. newInstance packs the query and stock into the fragment arguments, onCreate reads them
 * back into fields, and loadProducts uses them for every page request. The query also drives
 * display: the stock column is shown only when there is no query, and a matching id or the
 * matching part of a name is wrapped by the activity's highlight.
 */
package nl.lorberix.shopapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import nl.lorberix.api.types.Product;
import nl.lorberix.api.types.response.ProductList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProductSearchFragment extends ProductListFragment {

    String query = "";
    int stock = 0;

    public static ProductSearchFragment newInstance(String query, int stock) {
        ProductSearchFragment fragment = new ProductSearchFragment();
        Bundle args = new Bundle();
        args.putString("extra.product.search.query", query);
        args.putInt("extra.product.search.stock", stock);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            query = getArguments().getString("extra.product.search.query");
            stock = getArguments().getInt("extra.product.search.stock");
        }
    }

    @Override
    void loadProducts() {
        int page = mAdapter.getPage();

        // An empty or null query means a plain listing of the page filtered by stock; otherwise
        // the page is searched by query and stock is ignored.
        Observable<ProductList> request = TextUtils.isEmpty(query) ?
                lorberix.getProducts(page, stock)
                : lorberix.searchProducts(page, query);

        // Both callbacks touch the adapter, so results are delivered on the main thread; on
        // success the page is marked complete before its items are added.
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ProductList>() {

            @Override
            public void call(ProductList productList) {
                mAdapter.onLoadComplete(true);
                mAdapter.onItemsReady(productList.products);

                hideLoading();
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mAdapter.onLoadComplete(false);
                hideLoading();
            }
        });
    }

    @Override
    boolean showStock() {
        return TextUtils.isEmpty(query);
    }

    @Override
    String getID(Product product) {
        String id = String.valueOf(product.id);

        // Only an exact match of the whole id string is highlighted, so query "12" highlights id
        // 12 but not 123.
        if (id.equals(query)) {
            id = getBaseActivity().highlight(id);
        }

        return id;
    }

    @Override
    String getName(Product product) {
        String name = product.name;

        // Only the first occurrence is highlighted and matching is case-sensitive. Example: name
        // "red shirt", query "shirt" gives start 4, end 9, before "red ", after "", so the result
        // is "red " plus the highlighted "shirt".
        if (!TextUtils.isEmpty(query) && name.contains(query)) {

            int start = name.indexOf(query);
            int end = query.length() + start;

            String before = name.substring(0, start);
            String after = name.substring(end, name.length());

            String part = getBaseActivity().highlight(query);

            name = before + part + after;
        }

        return name;
    }
}
