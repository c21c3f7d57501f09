/*
 * Binds NotificationActivity's six LinearLayout fields to views found by id in the given source,
 * after first running the BaseActivity binding for inherited fields. inject throws
 * IllegalStateException at the first required view it cannot find, so fields after that one are
 * left unassigned. reset undoes the parent binding and sets every field back to null.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class NotificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, nl.lorberix.shopapp.activity.NotificationActivity target, Object source) {
    // The parent binding runs first so fields declared in BaseActivity are set too.
    nl.lorberix.shopapp.activity.BaseActivity$$ViewInjector.inject(finder, target, source);
    // One local is reused for each lookup in turn.
    View view;
    view = finder.findById(source, R.id.new_orders);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427483' for field 'layoutNewOrders' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the view found under that id is a LinearLayout; any other view type throws
    // ClassCastException.
    target.layoutNewOrders = (LinearLayout) view;
    view = finder.findById(source, R.id.product_sold_out);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427485' for field 'layoutProductSoldOut' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layoutProductSoldOut = (LinearLayout) view;
    view = finder.findById(source, R.id.feedback);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427487' for field 'layoutFeedback' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layoutFeedback = (LinearLayout) view;
    view = finder.findById(source, R.id.new_orders_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427482' for field 'layoutNewOrdersRoot' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layoutNewOrdersRoot = (LinearLayout) view;
    view = finder.findById(source, R.id.product_sold_out_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427484' for field 'layoutProductSoldOutRoot' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layoutProductSoldOutRoot = (LinearLayout) view;
    view = finder.findById(source, R.id.feedback_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427486' for field 'layoutFeedbackRoot' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layoutFeedbackRoot = (LinearLayout) view;
  }

  /**
   * Dropping the references lets the views be collected once the activity no longer needs them.
   */
  public static void reset(nl.lorberix.shopapp.activity.NotificationActivity target) {
    nl.lorberix.shopapp.activity.BaseActivity$$ViewInjector.reset(target);
    target.layoutNewOrders = null;
    target.layoutProductSoldOut = null;
    target.layoutFeedback = null;
    target.layoutNewOrdersRoot = null;
    target.layoutProductSoldOutRoot = null;
    target.layoutFeedbackRoot = null;
  }
}
