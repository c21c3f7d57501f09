/*
 * Binds a web space layout and a web space usage text onto a TrafficViewHolder, and reset clears
 * both. inject fetches web_space first, so if web_space_usage is absent, webSpace is already
 * assigned when the IllegalStateException is thrown. The casts require a LinearLayout and a
 * TextView.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class TrafficViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.lorberix.shopapp.tools.holders.dashboard.TrafficViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.web_space);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427589" + "' for field 'webSpace' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webSpace = (LinearLayout) view;

    view = finder.findById(source, R.id.web_space_usage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427590" + "' for field 'webSpaceUsage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webSpaceUsage = (TextView) view;
  }

  public static void reset(TrafficViewHolder target) {
    target.webSpace = null;
    target.webSpaceUsage = null;
  }
}
