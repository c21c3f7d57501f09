/*
 * Binds the title and value text views of a package row onto a PackageItemViewHolder, and reset
 * clears them. Each view is found by id through the finder. A null result throws an
 * IllegalStateException, and a view of another class fails at the TextView cast with a
 * ClassCastException.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class PackageItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.lorberix.shopapp.tools.holders.dashboard.PackageItemViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.package_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427618" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;

    view = finder.findById(source, R.id.package_value);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427617" + "' for field 'value' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.value = (TextView) view;
  }

  public static void reset(PackageItemViewHolder target) {
    target.title = null;
    target.value = null;
  }
}
