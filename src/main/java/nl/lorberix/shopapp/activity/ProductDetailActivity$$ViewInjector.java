/*
 * Binds the views of the product detail screen to the fields of ProductDetailActivity through
 * ButterKnife. inject first lets the BaseActivity binder fill the inherited fields. It then looks
 * up each id in source, stops as soon as one is absent, and casts the view to the field's type.
 * reset clears the base fields and then sets each field here to null, so the views can be
 * released.
 */
package nl.lorberix.shopapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.widget.ExpandableHeightGridView;

public class ProductDetailActivity$$ViewInjector {
  /**
   * The finder decides how source is searched, so the same lookups work for whatever root it
   * supports. Every view here is required: the first missing id stops injection with an
   * IllegalStateException, and the later fields stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final ProductDetailActivity target, Object source) {
    // The base binder runs first, so the inherited fields are in place before this class's own
    // lookups.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.fotos);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427515' for field 'gridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different widget type under this id.
    target.gridView = (ExpandableHeightGridView) view;
    view = finder.findById(source, R.id.name_edit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427511' for field 'nameEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameEdit = (EditText) view;
    view = finder.findById(source, R.id.category_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427512' for field 'categoryLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // categoryLayout is declared as a plain View, so no cast is needed here.
    target.categoryLayout = view;
    view = finder.findById(source, R.id.category_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427513' for field 'categoryContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.categoryContent = (LinearLayout) view;
    view = finder.findById(source, R.id.categories);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427514' for field 'categories' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.categories = (TextView) view;
    view = finder.findById(source, R.id.prices);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427516' for field 'prices' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.prices = (TableLayout) view;
    view = finder.findById(source, R.id.summary);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427517' for field 'summary' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.summary = (TextView) view;
    view = finder.findById(source, R.id.bar_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427508' for field 'barTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.barTitle = (TextView) view;
    view = finder.findById(source, R.id.top_form);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427510' for field 'topForm' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topForm = (LinearLayout) view;
  }

  /**
   * Undoes inject: the base fields are cleared first, then each of the nine fields assigned above
   * is nulled.
   */
  public static void reset(ProductDetailActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.gridView = null;
    target.nameEdit = null;
    target.categoryLayout = null;
    target.categoryContent = null;
    target.categories = null;
    target.prices = null;
    target.summary = null;
    target.barTitle = null;
    target.topForm = null;
  }
}
