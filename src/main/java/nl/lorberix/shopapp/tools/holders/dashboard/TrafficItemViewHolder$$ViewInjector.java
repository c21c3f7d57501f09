/*
 * Binds the six views of a traffic item onto a TrafficItemViewHolder: the TrafficGraphView, the
 * title, the usage container and three amount texts. inject fetches each id through the finder,
 * throws an IllegalStateException when one is null, and casts the result to the field's declared
 * type; reset nulls every field. Lookups run graph, title, usageContainer, usedPercentage,
 * usedAmount, totalAmount. A source missing only total_amount therefore leaves the first five
 * fields set when the exception is thrown.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.widget.TrafficGraphView;

public class TrafficItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.lorberix.shopapp.tools.holders.dashboard.TrafficItemViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.traffic_graph);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427637" + "' for field 'graph' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast needs the view at traffic_graph to be a TrafficGraphView or a subclass of it; any
    // other widget there throws a ClassCastException rather than the IllegalStateException above.
    target.graph = (TrafficGraphView) view;

    view = finder.findById(source, R.id.traffic_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427636" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;

    view = finder.findById(source, R.id.usage_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427639" + "' for field 'usageContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Typed as ViewGroup, so any container class at usage_container passes this cast.
    target.usageContainer = (ViewGroup) view;

    view = finder.findById(source, R.id.used_percentage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427641" + "' for field 'usedPercentage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usedPercentage = (TextView) view;

    view = finder.findById(source, R.id.used_amount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427640" + "' for field 'usedAmount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usedAmount = (TextView) view;

    view = finder.findById(source, R.id.total_amount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427638" + "' for field 'totalAmount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.totalAmount = (TextView) view;
  }

  public static void reset(TrafficItemViewHolder target) {
    target.graph = null;
    target.title = null;
    target.usageContainer = null;
    target.usedPercentage = null;
    target.usedAmount = null;
    target.totalAmount = null;
  }
}
