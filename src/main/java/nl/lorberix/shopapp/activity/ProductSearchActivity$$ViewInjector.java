/*
 * Binds the search screen's condition text view after the base activity's views, and throws
 * IllegalStateException when it is missing; reset clears the base fields first, then this one.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ProductSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ProductSearchActivity target, Object source) {
    // Base bindings come first, the same order reset uses.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, android.R.id.text1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908308' for field 'searchCondition' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchCondition = (TextView) view;
  }

  public static void reset(ProductSearchActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.searchCondition = null;
  }
}
