/*
 * Holds a LinearLayout for web space and a TextView for its usage, each bound from its
 * annotation's id. Neither is optional, so both must be present in the source the injector
 * searches.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.holders.ViewHolder;

public class TrafficViewHolder extends ViewHolder {

    @InjectView(R.id.web_space)
    public LinearLayout webSpace;

    @InjectView(R.id.web_space_usage)
    public TextView webSpaceUsage;

    public TrafficViewHolder(View root) {
        super(root);
    }

}
