/*
 * Binds the five TextViews of a product row to the holder's fields, looking each one up by id in
 * the source. When a view is missing it throws an IllegalStateException that names the field.
 * reset sets all five fields back to null, so the holder no longer refers to the row's views.
 */
package nl.lorberix.shopapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class ProductListFragment$ItemsAdapter$ProductItemViewHolder$$ViewInjector {
  /**
   * Lookups run in the order id, price, name, summary, stock. The first missing view stops the
   * binding and leaves the later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final ProductListFragment.ItemsAdapter.ProductItemViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427631' for field 'id' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The found view is cast without a check, so the layout must use a TextView for each of these
    // ids.
    target.id = (TextView) view;
    view = finder.findById(source, R.id.price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427628' for field 'price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.price = (TextView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427626' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.name = (TextView) view;
    view = finder.findById(source, R.id.summary);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427517' for field 'summary' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.summary = (TextView) view;
    view = finder.findById(source, R.id.stock);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427635' for field 'stock' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stock = (TextView) view;
  }

  /**
   * Undoes inject; no other state is touched.
   */
  public static void reset(ProductListFragment.ItemsAdapter.ProductItemViewHolder target) {
    target.id = null;
    target.price = null;
    target.name = null;
    target.summary = null;
    target.stock = null;
  }
}
