/*
 * Binds PictureEditActivity's photo, title, set-main, rotation and delete views after the base
 * activity's bindings, and attaches click listeners that call the activity's setMain, rotate,
 * delete and close methods. Each lookup throws IllegalStateException if its view is missing, so
 * every field is non-null once inject returns. reset clears all stored fields after the base
 * reset.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class PictureEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PictureEditActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427496' for field 'photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photo = (ImageView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427407' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.set_main);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427497' for field 'setMain' and method 'setMain' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The stored view is the one that gets the listener, so when the activity disables setMain,
    // taps on it no longer call setMain().
    target.setMain = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.setMain();
      }
    });
    view = finder.findById(source, R.id.ic_set_main);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427498' for field 'setMainIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored without a listener; the activity swaps its background to show whether the picture is
    // the main one.
    target.setMainIcon = view;
    view = finder.findById(source, R.id.title_set_main);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427499' for field 'titleMain' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleMain = (TextView) view;
    view = finder.findById(source, R.id.rotating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427501' for field 'rotating' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored without a listener; the activity shows it exactly while rotate is disabled.
    target.rotating = view;
    view = finder.findById(source, R.id.rotate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427500' for field 'rotate' and method 'rotate' was not found. If this view is optional add '@Optional' annotation.");
    }
    // As with setMain, disabling this field stops taps from reaching rotate().
    target.rotate = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.rotate();
      }
    });
    view = finder.findById(source, R.id.delete);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427502' for field 'delete' and method 'delete' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.delete = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.delete();
      }
    });
    // Bound only for its click and kept in no field, so reset has nothing to clear for it.
    view = finder.findById(source, R.id.close);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427503' for method 'close' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.close();
      }
    });
  }

  /**
   * The listeners stay attached to the views; only the activity's references are dropped.
   */
  public static void reset(PictureEditActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.photo = null;
    target.title = null;
    target.setMain = null;
    target.setMainIcon = null;
    target.titleMain = null;
    target.rotating = null;
    target.rotate = null;
    target.delete = null;
  }
}
