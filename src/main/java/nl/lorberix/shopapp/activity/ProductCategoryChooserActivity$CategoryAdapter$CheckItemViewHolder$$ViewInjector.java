/*
 * Binds a category row's title text view and checkbox from a row view, and throws
 * IllegalStateException if either is absent; reset nulls both. The chooser's adapter builds a new
 * holder on every getView call, so this runs each time a row is drawn.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class ProductCategoryChooserActivity$CategoryAdapter$CheckItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ProductCategoryChooserActivity.CategoryAdapter.CheckItemViewHolder target, Object source) {
    View view;
    // The title is looked up first, so a missing title throws before the checkbox lookup is tried.
    view = finder.findById(source, R.id.check_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427614' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427422' for field 'checkBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkBox = (CheckBox) view;
  }

  public static void reset(ProductCategoryChooserActivity.CategoryAdapter.CheckItemViewHolder target) {
    target.title = null;
    target.checkBox = null;
  }
}
