/*
 * Binds the email field of ForgotActivity after the base toolbar binding. inject throws
 * IllegalStateException when the field's view is missing, and reset clears both the toolbar and
 * the field.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class ForgotActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ForgotActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = ((View) finder.findById(source, R.id.email));
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427465' for field 'editText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.editText = (EditText) view;
  }

  public static void reset(ForgotActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.editText = null;
  }
}
