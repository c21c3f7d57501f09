/*
 * Binds the category chooser's list view after the base activity's views, and throws
 * IllegalStateException when the layout lacks it; reset clears the base fields and then this one.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.widget.ExpandableHeightListView;

public class ProductCategoryChooserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ProductCategoryChooserActivity target, Object source) {
    // Base bindings run first, so the superclass fields are set before this class's own field.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ExpandableHeightListView) view;
  }

  public static void reset(ProductCategoryChooserActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.listView = null;
  }
}
