/*
 * Binds the product list screen's toolbar and navigation spinner after the base activity's views,
 * and throws IllegalStateException if either is missing from the layout; reset clears the base
 * fields and then both of these.
 */
package nl.lorberix.shopapp.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class ProductListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ProductListActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The toolbar is required because the activity installs it as its action bar right after
    // binding.
    view = finder.findById(source, R.id.my_toolbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427518' for field 'toolbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toolbar = (Toolbar) view;
    view = finder.findById(source, R.id.spinner_nav);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427519' for field 'spinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.spinner = (Spinner) view;
  }

  public static void reset(ProductListActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.toolbar = null;
    target.spinner = null;
  }
}
