/*
 * Holds the views of one traffic item: a custom graph, a title, a usage container, and text views
 * for the used percentage, used amount and total amount. The injector requires all six ids and
 * assigns them in its own order, not the declaration order here.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.holders.ViewHolder;
import nl.lorberix.shopapp.widget.TrafficGraphView;

public class TrafficItemViewHolder extends ViewHolder {

    @InjectView(R.id.traffic_graph)
    public TrafficGraphView graph;

    @InjectView(R.id.traffic_title)
    public TextView title;

    @InjectView(R.id.usage_container)
    public ViewGroup usageContainer;

    @InjectView(R.id.used_percentage)
    public TextView usedPercentage;

    @InjectView(R.id.used_amount)
    public TextView usedAmount;

    @InjectView(R.id.total_amount)
    public TextView totalAmount;

    public TrafficItemViewHolder(View root) {
        super(root);
    }
}
