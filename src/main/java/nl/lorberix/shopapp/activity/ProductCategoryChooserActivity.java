/*
 * Lets the user pick which categories a product belongs to, then sends only the differences to the
 * server. The caller passes the product and its current categories as JSON extras. onCreate
 * decodes them, loads every category, and marks in checkedList each one whose id matches a current
 * one. Row taps flip entries in that array. Confirming collects the checked categories and turns
 * them into remove and add patches against the original; on success it returns the new list as the
 * result and posts a CategoryChangedEvent.
 */
package nl.lorberix.shopapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nl.lorberix.api.tools.PatchGenerator;
import nl.lorberix.api.types.Category;
import nl.lorberix.api.types.Product;
import nl.lorberix.api.types.parameters.Patch;
import nl.lorberix.api.types.response.CategoryList;
import nl.lorberix.api.types.response.ProductElement;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.CategoryChangedEvent;
import nl.lorberix.shopapp.widget.ExpandableHeightListView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProductCategoryChooserActivity extends PopupActivity {

    /**
     * Holds the categories the product had when the popup opened; it stays null when the
     * categories extra is absent.
     */
    List<Category> original;
    @InjectView(android.R.id.list)
    ExpandableHeightListView listView;
    Product product;
    /**
     * Kept parallel to checkedList, so checkedList[i] tells whether categories.get(i) is selected;
     * both are set together once the category list arrives.
     */
    List<Category> categories;
    boolean[] checkedList;

    /**
     * Both extras are serialized with the shared gson instance so that onCreate can rebuild them;
     * the categories extra seeds the initial checks.
     */
    public static Intent newIntent(Context context, Product product, List<Category> categories) {
        Intent intent = new Intent();
        intent.setClass(context, ProductCategoryChooserActivity.class);
        intent.putExtra("extra.product", gson.toJson(product));
        intent.putExtra("extra.product.categories", gson.toJson(categories));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes through the popup's setContentView, so this layout is placed inside the popup
        // frame with its title and buttons.
        setContentView(R.layout.activity_product_category_chooser);

        // Without a product there is nothing to edit, so the popup closes at once.
        if(getIntent().hasExtra("extra.product")){

            product = gson.fromJson(getIntent().getStringExtra("extra.product"), Product.class);
            final List<Category> selected = new ArrayList<>();
            if(getIntent().hasExtra("extra.product.categories")){
                //initialize already selected
                original = gson.fromJson(getIntent().getStringExtra("extra.product.categories"), new TypeToken<List<Category>>() {}.getType());
                selected.addAll(original);
            }

            // Results come back on the main thread because the callback touches the list view and
            // the loading state.
            lorberix.getCategories()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CategoryList>() {
                        @Override
                        public void call(CategoryList categoryList) {
                            categories = categoryList.categories;
                            checkedList = new boolean[categories.size()];
                            // Matching is by id, with one scan of selected per category; for
                            // example, with category ids 1, 2, 3 and a selected id of 2,
                            // checkedList becomes false, true, false.
                            for (int i = 0; i < checkedList.length; i++) {

                                Category category = categories.get(i);
                                boolean isChecked = false;
                                for(Category data : selected){
                                    if(data.id == category.id){
                                        isChecked = true;
                                        break;
                                    }
                                }
                                checkedList[i] = isChecked;
                            }

                            // The adapter is also the item click listener, so a tap on a row
                            // toggles its check directly.
                            CategoryAdapter adapter = new CategoryAdapter(ProductCategoryChooserActivity.this);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(adapter);
                            hideLoading();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Without categories there is nothing to choose, so the popup closes.
                            showMessage(throwable);
                            finish();
                        }
                    });
        }else{
            finish();
        }


    }

    @Override
    protected String getOkString() {
        return getString(R.string.order_filter_comfirm);
    }

    @Override
    protected String getCancelString() {
        return null;
    }

    @Override
    protected String getPopupTitle() {
        return getString(R.string.product_category_chooser);
    }

    @Override
    protected boolean shouldLoad() {
        return true;
    }

    @Override
    public void onPopupConfirm() {
        // The button stays disabled while the patch request is pending, which blocks a second tap
        // from sending the same patch again; both callbacks enable it again.
        ok.setEnabled(false);
        final List<Category> result = new ArrayList<>();

        // Walks the parallel structures and collects the checked categories in list order.
        for (int i = 0; i < categories.size(); i++) {
            if (checkedList[i]) {
                result.add(categories.get(i));
            }
        }

        // Only the difference between the original and the chosen categories is sent, not the full
        // list.
        lorberix.patchProduct(product.id, patchCategories(original, result))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProductElement>() {
                    @Override
                    public void call(ProductElement productElement) {
                        ok.setEnabled(true);
                        Intent intent = new Intent();
                        // The caller gets the chosen list back under the same extra key it used to
                        // pass the current categories in.
                        intent.putExtra("extra.product.categories", gson.toJson(result));
                        setResult(RESULT_OK, intent);
                        finish();
                        // Posted after finish; listeners on the bus receive the product as the
                        // server returned it.
                        BusProvider.getInstance().post(new CategoryChangedEvent(productElement.product));
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the popup stays open with the same selections, so the user
                        // can confirm again.
                        ok.setEnabled(true);
                        showMessage(throwable);
                    }
                });
    }

    /**
     * Get changes and calculate a list of patches for remove and add category.
     *
     * @param changedList the last category list
     * @param originList  the origin category list
     * @return a list of op to patch product.
     */
    List<Patch> patchCategories(List<Category> originList, List<Category> changedList) {
        // removeAll compares by Category.equals. For example, original {A, B} and changed {B, C}
        // give a remove patch for A followed by an add patch for C. Removals always come before
        // additions, and a null changedList gives an empty list.
        List<Patch> list = new ArrayList<>();
        if (changedList != null) {
            //add
            List<Category> added = new ArrayList<>(changedList);
            added.removeAll(originList);
            //remove
            List<Category> deleted = new ArrayList<>(originList);
            deleted.removeAll(changedList);

            for (Category deletion : deleted) {
                list.add(PatchGenerator.patchProductCategoryRemove(deletion));
            }
            for (Category addition : added) {
                list.add(PatchGenerator.patchProductCategoryAdd(addition));
            }
        }
        return list;
    }

    /**
     * Reads categories and checkedList from the enclosing activity instead of keeping its own
     * copy, so it must be created only after both are set.
     */
    class CategoryAdapter extends ArrayAdapter<Category> implements AdapterView.OnItemClickListener {

        public CategoryAdapter(Context context) {
            // The base adapter gets the row layout and the title view id; its getView inflates or
            // reuses rows, and the title set below replaces the base adapter's text.
            super(context, R.layout.item_check_list, R.id.check_title);
        }

        @Override
        public int getCount() {
            // The base adapter was built without items, so the count and the items come from the
            // activity's list.
            return categories.size();
        }

        @Override
        public Category getItem(int position) {
            return categories.get(position);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Flips the selection and redraws, so the tapped row's checkbox shows the new state.
            checkedList[position] = !checkedList[position];
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // A new holder binds the row's views on every call, including for reused rows.
            CheckItemViewHolder holder = new CheckItemViewHolder(view);
            holder.title.setText(getItem(position).name);
            holder.checkBox.setChecked(checkedList[position]);
            return view;
        }

        class CheckItemViewHolder {
            @InjectView(R.id.check_title)
            TextView title;
            @InjectView(R.id.checkbox)
            CheckBox checkBox;

            CheckItemViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

    }
}
