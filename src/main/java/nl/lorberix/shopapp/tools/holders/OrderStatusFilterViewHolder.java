/*
 * Caches the title text and checkbox of one order-status row, looked up once from the row view so
 * they can be reused.
 */
package nl.lorberix.shopapp.tools.holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class OrderStatusFilterViewHolder {
    public final TextView status;
    public final CheckBox checkBox;

    public OrderStatusFilterViewHolder(View view) {
        status = ButterKnife.findById(view, R.id.check_title);
        checkBox = ButterKnife.findById(view, R.id.checkbox);
    }
}
