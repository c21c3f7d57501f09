/*
 * Binds six containers of a dashboard package card onto a PackageViewHolder and releases them.
 * inject resolves the ids through the ButterKnife finder in the order bandwidth, domain,
 * maxProduct, pak, product, webSpace, which is not the holder's field order. Each lookup that
 * returns null throws an IllegalStateException. Each hit is cast to ViewGroup, so any container
 * subclass passes but a plain view does not. reset nulls all six fields.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class PackageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.lorberix.shopapp.tools.holders.dashboard.PackageViewHolder target, Object source) {
    View view;
    // Order matters on failure. If the third lookup, maxProduct, finds nothing, bandwidth and
    // domain have already been assigned and remain so, while the other four fields keep their
    // previous values.
    view = finder.findById(source, R.id.dashboard_package_bandwidth);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427584" + "' for field 'bandwidth' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bandwidth = (ViewGroup) view;

    view = finder.findById(source, R.id.dashboard_package_domain);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427581" + "' for field 'domain' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.domain = (ViewGroup) view;

    view = finder.findById(source, R.id.dashboard_package_max_product);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427582" + "' for field 'maxProduct' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.maxProduct = (ViewGroup) view;

    view = finder.findById(source, R.id.dashboard_package_pak);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427579" + "' for field 'pak' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pak = (ViewGroup) view;

    view = finder.findById(source, R.id.dashboard_package_product);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427580" + "' for field 'product' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.product = (ViewGroup) view;

    view = finder.findById(source, R.id.dashboard_package_web_space);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131427583" + "' for field 'webSpace' was not found. If this view is optional add '@Optional' annotation.");
    }
    // webSpace is assigned last, so once it is set every other field has been bound in this call.
    target.webSpace = (ViewGroup) view;
  }

  public static void reset(PackageViewHolder target) {
    target.bandwidth = null;
    target.domain = null;
    target.maxProduct = null;
    target.pak = null;
    target.product = null;
    target.webSpace = null;
  }
}
