/*
 * Holds a package row's title and value text views, bound by the ids in the annotations; both are
 * required, so a source without either fails injection.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.holders.ViewHolder;

public class PackageItemViewHolder extends ViewHolder {

    @InjectView(R.id.package_title)
    public TextView title;

    @InjectView(R.id.package_value)
    public TextView value;

    public PackageItemViewHolder(View root) {
        super(root);
    }
}
