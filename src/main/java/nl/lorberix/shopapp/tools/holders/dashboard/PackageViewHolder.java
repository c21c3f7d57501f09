/*
 * Groups six container views of a dashboard package card, each typed only as ViewGroup so any
 * container class may sit at those ids. All six ids must be present, or injection throws before
 * the holder is fully bound.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.holders.ViewHolder;

public class PackageViewHolder extends ViewHolder {

    @InjectView(R.id.dashboard_package_pak)
    public ViewGroup pak;

    @InjectView(R.id.dashboard_package_product)
    public ViewGroup product;

    @InjectView(R.id.dashboard_package_domain)
    public ViewGroup domain;

    @InjectView(R.id.dashboard_package_max_product)
    public ViewGroup maxProduct;

    @InjectView(R.id.dashboard_package_web_space)
    public ViewGroup webSpace;

    @InjectView(R.id.dashboard_package_bandwidth)
    public ViewGroup bandwidth;

    public PackageViewHolder(View root) {
        super(root);
    }
}
