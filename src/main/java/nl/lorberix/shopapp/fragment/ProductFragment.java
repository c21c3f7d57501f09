/*
 * Products tab of the main pager, where each of three buttons reads its input and starts a product
 * screen. The two searches trim their field; when it is empty, they mark it with a required-field
 * error instead of navigating. The list button needs no input. getMenu names the tab's action-bar
 * menu.
 */
package nl.lorberix.shopapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.activity.ProductListActivity;
import nl.lorberix.shopapp.activity.ProductSearchActivity;

/**
 * The products tab: a text search, a low-stock search and the full product list.
 */
public class ProductFragment extends TabFragment {

    public static ProductFragment newInstance() {
        return new ProductFragment();
    }

    @Override
    public int getMenu() {
        return R.menu.tab_product;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        final EditText query = ButterKnife.findById(view, R.id.product_query);
        final EditText stock = ButterKnife.findById(view, R.id.product_stock);
        view.findViewById(R.id.button_product_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = query.getText().toString().trim();
                // Whitespace-only text counts as empty after the trim, so "  " also gives the
                // error.
                if (TextUtils.isEmpty(text)) {
                    query.setError(getString(R.string.error_field_required));
                } else {
                    startActivity(ProductSearchActivity.newIntent(getActivity(), text));
                }
            }
        });
        view.findViewById(R.id.button_product_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = stock.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    stock.setError(getString(R.string.error_field_required));
                } else {
                    // The text must parse as an int, but the check above only catches empty text.
                    // A value such as "1.5" makes parseInt throw NumberFormatException.
                    startActivity(ProductSearchActivity.newIntent(getActivity(), Integer.parseInt(text)));
                }
            }
        });
        view.findViewById(R.id.button_product_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through BaseActivity's startActivity(Class) helper rather than an intent
                // built here.
                getBaseActivity().startActivity(ProductListActivity.class);
            }
        });
        return view;
    }
}
