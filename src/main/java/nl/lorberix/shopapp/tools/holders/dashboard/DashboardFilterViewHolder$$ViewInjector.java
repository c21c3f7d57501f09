/*
 * Binds the two views of a dashboard filter row onto a DashboardFilterViewHolder and clears them
 * again. inject looks each id up in the source through the ButterKnife finder, stops on a missing
 * view, and casts the result to the field's type; reset nulls both fields.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.widget.CheckableLinearLayout;

public class DashboardFilterViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.lorberix.shopapp.tools.holders.dashboard.DashboardFilterViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.text);
    // A missing text view throws an IllegalStateException here before anything is assigned, so
    // neither field of the holder changes.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427624" + "' for field 'textView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView = (CheckedTextView) view;

    view = finder.findById(source, R.id.checkable);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427623" + "' for field 'checkable' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkable = (CheckableLinearLayout) view;
  }

  public static void reset(DashboardFilterViewHolder target) {
    target.textView = null;
    target.checkable = null;
  }
}
