/*
 * Shows product search results for either a text query or a stock value, each passed in by its own
 * newIntent overload. onCreate reads whichever extras are present, writes a description of the
 * search condition and places a ProductSearchFragment that gets both values into the list
 * container.
 */
package nl.lorberix.shopapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.InjectView;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.fragment.ProductSearchFragment;

public class ProductSearchActivity extends BaseActivity {

    @InjectView(android.R.id.text1)
    TextView searchCondition;
    /**
     * These defaults are used when the matching extra is absent; the fragment always receives both
     * values.
     */
    int stock = 0;
    String query  = "";

    public static Intent newIntent(Context context, String query) {
        Intent intent = newIntent(context);
        intent.putExtra("extra.product.search.query",query);
        return intent;
    }

    public static Intent newIntent(Context context, int stock) {
        Intent intent = newIntent(context);
        intent.putExtra("extra.product.search.stock",stock);
        return intent;
    }

    private static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ProductSearchActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_search);

        if(getIntent().hasExtra("extra.product.search.stock")){
            stock = getIntent().getIntExtra("extra.product.search.stock", 0);
        }
        if(getIntent().hasExtra("extra.product.search.query")){
            query = getIntent().getStringExtra("extra.product.search.query");
        }

        String prefix = getString(R.string.template_search_condition_prefix);
        // With no query, the description falls back to the stock template, filled with the stock
        // value (0 if none was given).
        String suffix = TextUtils.isEmpty(query) ? getString(R.string.template_search_stock,stock) : query;
        // The assembled template is parsed with Html.fromHtml, so any markup in it is shown as
        // styled text.
        searchCondition.setText(Html.fromHtml(getString(R.string.template_search_condition,prefix,highlight(suffix))));

        if (findViewById(R.id.fragment_container_list) != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container_list, ProductSearchFragment.newInstance(query, stock))
                    .commit();
            // Runs the fragment commit at once.
            getSupportFragmentManager().executePendingTransactions();
        }

    }

}
