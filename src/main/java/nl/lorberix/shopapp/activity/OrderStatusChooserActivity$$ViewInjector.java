/*
 * Binds OrderStatusChooserActivity's list view to the platform list id and routes each item click
 * to the activity's onItemClick, passing only the clicked position. It runs the base binding first
 * and throws if the list is missing; reset clears the field after the base reset.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class OrderStatusChooserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderStatusChooserActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'listView' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
  }

  public static void reset(OrderStatusChooserActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.listView = null;
  }
}
