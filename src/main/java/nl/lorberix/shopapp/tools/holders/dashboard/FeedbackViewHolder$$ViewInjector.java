/*
 * Fills the four text views of a feedback item on a FeedbackViewHolder, or clears them. inject
 * looks up each id in a fixed order, product comment, shop comment, product online, shop online,
 * and throws an IllegalStateException at the first id the source lacks. reset sets all four fields
 * back to null, so the holder stops referring to the old views.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class FeedbackViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.lorberix.shopapp.tools.holders.dashboard.FeedbackViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.feedback_product_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427559" + "' for field 'productComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.productComment = (TextView) view;

    view = finder.findById(source, R.id.feedback_shop_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427560" + "' for field 'shopComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shopComment = (TextView) view;

    // If this lookup fails, productComment and shopComment are already set and stay set;
    // productOnline and shopOnline keep whatever they held before, until reset clears them.
    view = finder.findById(source, R.id.feedback_product_online);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427561" + "' for field 'productOnline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.productOnline = (TextView) view;

    view = finder.findById(source, R.id.feedback_shop_online);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427562" + "' for field 'shopOnline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shopOnline = (TextView) view;
  }

  public static void reset(FeedbackViewHolder target) {
    target.productComment = null;
    target.shopComment = null;
    target.productOnline = null;
    target.shopOnline = null;
  }
}
