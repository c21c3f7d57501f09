/*
 * Binds ProfileActivity's view fields and its photo tap handler to views found in a source object,
 * and clears those fields again. inject first runs the BaseActivity binding, then looks up each id
 * through the finder, throws IllegalStateException when a lookup returns null, casts the view to
 * the field's type and assigns it. reset undoes the field assignments in the same base-first
 * order.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class ProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.lorberix.shopapp.activity.ProfileActivity target, Object source) {
    // Base fields are bound first, so a missing base view throws before any profile field is
    // touched.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // Each lookup reuses the one view variable; the null check runs before the cast and
    // assignment, so a missing id fails right here rather than leaving the field null.
    view = finder.findById(source, R.id.password_old);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.password_old + "' for field 'eOld' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.eOld = (EditText) view;
    view = finder.findById(source, R.id.password_new);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.password_new + "' for field 'eNew' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.eNew = (EditText) view;
    view = finder.findById(source, R.id.password_new_confirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.password_new_confirm + "' for field 'eNewConfirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.eNewConfirm = (EditText) view;
    view = finder.findById(source, R.id.password_save);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.password_save + "' for field 'passwordSave' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordSave = (Button) view;
    view = finder.findById(source, R.id.password_cancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.password_cancel + "' for field 'passwordCancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordCancel = (Button) view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.avatar + "' for field 'avatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatar = (ImageView) view;
    view = finder.findById(source, R.id.change_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.change_password + "' for field 'changePasswordView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This field is typed as a plain View, so no cast is applied.
    target.changePasswordView = view;
    view = finder.findById(source, R.id.scroll_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.scroll_view + "' for field 'scrollView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scrollView = (ScrollView) view;
    // This view is not stored in any field; it is only looked up to attach the listener that
    // forwards taps to target.pickPhoto.
    view = finder.findById(source, R.id.iv_take_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_take_photo + "' for method 'pickPhoto' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pickPhoto();
        }
      });
  }

  public static void reset(nl.lorberix.shopapp.activity.ProfileActivity target) {
    // Only the fields are cleared; the click listener set on the photo view in inject stays
    // attached to that view.
    BaseActivity$$ViewInjector.reset(target);
    target.eOld = null;
    target.eNew = null;
    target.eNewConfirm = null;
    target.passwordSave = null;
    target.passwordCancel = null;
    target.avatar = null;
    target.changePasswordView = null;
    target.scrollView = null;
  }
}
