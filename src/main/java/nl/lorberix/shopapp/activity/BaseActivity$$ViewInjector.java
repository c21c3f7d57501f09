/*
 * Binds and clears the optional toolbar of a BaseActivity. inject looks up the support_toolbar
 * view in the source and stores it, which may be null, and reset sets the field back to null.
 */
package nl.lorberix.shopapp.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class BaseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseActivity target, Object source) {
      View view;
    view = ((View) finder.findById(source, R.id.support_toolbar));
    target.supportToolbar = (Toolbar) view;
  }

  public static void reset(BaseActivity target) {
    target.supportToolbar = null;
  }
}
