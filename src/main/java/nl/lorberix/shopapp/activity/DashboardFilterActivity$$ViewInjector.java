/*
 * Binds views for DashboardFilterActivity on top of the base toolbar binding. inject first runs
 * the BaseActivity binding, then requires the list view and throws IllegalStateException if it is
 * absent. It routes the list's item clicks to onItemClick, passing only the position. reset clears
 * both the base field and the list.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.mobeta.android.dslv.DragSortListView;

public class DashboardFilterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DashboardFilterActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = ((View) finder.findById(source, android.R.id.list));
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'list' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.list = (DragSortListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p2);
        }
      });
  }

  public static void reset(DashboardFilterActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.list = null;
  }
}
