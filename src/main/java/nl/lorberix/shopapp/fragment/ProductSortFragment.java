/*
 * Shows a paged product list ordered by one of a fixed set of sort keys and highlights the column
 * being sorted on. newInstance stores the enum's string key in the arguments, and onCreate maps it
 * back with toSort. loadProducts requests the adapter's current page with that key. The getID,
 * getName and getPrice overrides wrap only the field that matches sortBy.
 */
package nl.lorberix.shopapp.fragment;

import android.os.Bundle;

import nl.lorberix.api.types.Product;
import nl.lorberix.api.types.response.ProductList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProductSortFragment extends ProductListFragment {

    private static final String ARG_SORT = "arg_sort";

    /**
     * Stays DEFAULT when the fragment has no arguments.
     */
    private ProductSort sortBy = ProductSort.DEFAULT;

    public static ProductSortFragment newInstance(ProductSort productSort) {
        ProductSortFragment fragment = new ProductSortFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SORT, productSort.getSort());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void loadProducts() {

        // The page comes from the adapter's item count. On success the load is marked complete
        // even if the body is null, but items are added only when both the list and its products
        // are present.
        lorberix
                .getProducts(mAdapter.getPage(), sortBy.getSort())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProductList>() {
                    @Override
                    public void call(ProductList productList) {
                        mAdapter.onLoadComplete(true);

                        if (productList != null && productList.products != null) {
                            mAdapter.onItemsReady(productList.products);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mAdapter.onLoadComplete(false);
                    }
                });
    }

    @Override
    boolean showStock() {
        return false;
    }

    /**
     * Returns the text unchanged unless sort is the active sort; with sortBy PRICE only the
     * getPrice output is highlighted.
     */
    String highlight(String original, ProductSort sort) {
        if (sortBy.equals(sort)) {
            original = getBaseActivity().highlight(original);
        }

        return original;
    }

    @Override
    String getID(Product product) {
        return highlight(String.valueOf(product.id), ProductSort.ID);
    }

    @Override
    String getName(Product product) {
        return highlight(product.name, ProductSort.NAME);
    }

    @Override
    String getPrice(Product product) {
        return highlight(super.getPrice(product), ProductSort.PRICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            sortBy = ProductSort.toSort(getArguments().getString(ARG_SORT));
        }
    }

    /**
     * Each constant carries the key string sent with the request and stored in the arguments;
     * toSort is its inverse.
     */
    public enum ProductSort {
        ID("id"), NAME("name"), PRICE("price");

        final static ProductSort DEFAULT = ProductSort.ID;
        String sort;

        ProductSort(String sort) {
            this.sort = sort;
        }

        public String getSort(){
            return this.sort;
        }

        /**
         * Linear search over the constants; a null or unknown string matches none and gives
         * DEFAULT, which is ID.
         */
        static ProductSort toSort(String sort) {
            for (ProductSort s : ProductSort.values()) {
                if (s.getSort().equals(sort)) {
                    return s;
                }
            }

            return DEFAULT;
        }
    }
}
