/*
 * Binds OrderDetailActivity's status spinner and total text view to views found in a layout
 * source, after the base activity's own bindings, and clears them again in reset. inject throws if
 * either view is missing, so both fields are non-null once it returns. reset runs the base reset
 * first and then nulls both fields.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class OrderDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderDetailActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.form_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427490' for field 'spinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.spinner = (Spinner) view;
    view = finder.findById(source, R.id.total);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427489' for field 'total' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.total = (TextView) view;
  }

  public static void reset(OrderDetailActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.spinner = null;
    target.total = null;
  }
}
