/*
 * Binds LoginActivity's five form views to its fields, and unbinds them again. inject first runs
 * the BaseActivity binder. It then looks up each id in source through the ButterKnife finder,
 * stops when one is missing and casts the view to the field's type. reset undoes the base binding
 * and nulls the same fields.
 */
package nl.lorberix.shopapp.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class LoginActivity$$ViewInjector {
  /**
   * Every view here is required. A missing id stops binding with an IllegalStateException and
   * leaves the later fields unset. A view of another class fails the cast with a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final nl.lorberix.shopapp.activity.LoginActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427465' for field 'emailView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emailView = (EditText) view;
    view = finder.findById(source, R.id.password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427470' for field 'passwordView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordView = (EditText) view;
    view = finder.findById(source, R.id.hint_login);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427467' for field 'hintLogin' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hintLogin = (TextView) view;
    view = finder.findById(source, R.id.email_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427468' for field 'emailLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emailLayout = (TextInputLayout) view;
    view = finder.findById(source, R.id.password_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427469' for field 'passwordLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordLayout = (TextInputLayout) view;
  }

  /**
   * Nulls the five fields after the base reset, mirroring inject, so the target keeps no
   * references to these views.
   */
  public static void reset(nl.lorberix.shopapp.activity.LoginActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.emailView = null;
    target.passwordView = null;
    target.hintLogin = null;
    target.emailLayout = null;
    target.passwordLayout = null;
  }
}
