/*
 * Shows products in one of three sort orders, chosen from a spinner in the toolbar. onCreate
 * builds the uppercased tab titles, binds the views, installs the toolbar as the action bar and
 * fills the spinner with those titles. Each spinner selection maps the chosen title to a
 * ProductSortFragment for the id, name or price order and swaps it into the list container. The
 * title strings are the only link between a spinner position and a sort order, so TITLES, the
 * three TAB fields and the mappings must stay in step.
 */
package nl.lorberix.shopapp.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.Locale;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.fragment.ProductSortFragment;

public class ProductListActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Filled from string resources in onCreate, so they are null until it runs.
     */
    protected String TAB_ID,TAB_NAME,TAB_PRICE;
    protected String[] TITLES;

    @InjectView(R.id.my_toolbar)
    Toolbar toolbar;
    @InjectView(R.id.spinner_nav)
    Spinner spinner;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A spinner position indexes TITLES because the spinner adapter was built from the same
        // array.
        onSectionChanged(TITLES[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The titles must exist before the spinner adapter is built from them and before any
        // selection callback can fire.
        TAB_ID =  getString(R.string.product_id).toUpperCase();
        TAB_NAME = getString(R.string.product_name).toUpperCase();
        TAB_PRICE = getString(R.string.product_price).toUpperCase();
        TITLES = new String[]{TAB_ID,TAB_NAME,TAB_PRICE};

        setContentView(R.layout.activity_product_list);

        // Injection runs after setContentView so that the toolbar and spinner can be found.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);

        spinner.setOnItemSelectedListener(this);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this,R.layout.spinner_action_bar, TITLES);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Tints the spinner background white by drawing the color over it in SRC_ATOP mode.
        spinner.getBackground().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        spinner.setAdapter(spinnerArrayAdapter);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    Fragment getFragmentByTitle(String title){
        // Matches by string equality; an unknown title falls back to an empty plain Fragment.
        return TAB_ID.equals(title) ? ProductSortFragment.newInstance(ProductSortFragment.ProductSort.ID) :  TAB_NAME.equals(title) ? ProductSortFragment.newInstance(ProductSortFragment.ProductSort.NAME) : TAB_PRICE.equals(title) ? ProductSortFragment.newInstance(ProductSortFragment.ProductSort.PRICE) : new Fragment();
    }

    void onSectionChanged(String title){
        // Skips the swap when the layout has no list container.
        if(findViewById(R.id.fragment_container_list) != null){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container_list, getFragmentByTitle(title))
                    .commit();
            // Runs the commit at once instead of on a later pass of the main loop.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        /**
         * Uses the same mapping from title to sort order as getFragmentByTitle.
         */
        @Override
        public Fragment getItem(int position) {
            String title = TITLES[position];
            return TAB_ID.equals(title) ? ProductSortFragment.newInstance(ProductSortFragment.ProductSort.ID) : TAB_NAME.equals(title) ? ProductSortFragment.newInstance(ProductSortFragment.ProductSort.NAME) : TAB_PRICE.equals(title) ? ProductSortFragment.newInstance(ProductSortFragment.ProductSort.PRICE) : new Fragment();
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Wraps the title in the product_tab string template and uppercases the result in the
            // default locale.
            return getString(R.string.product_tab, TITLES[position]).toUpperCase(Locale.getDefault());
        }
    }
}
