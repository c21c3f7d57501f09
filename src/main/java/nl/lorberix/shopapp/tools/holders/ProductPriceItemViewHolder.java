/*
 * Caches the three widgets of one product price row: the amount label, the editable price and the
 * radio button, all found by id in the row view.
 */
package nl.lorberix.shopapp.tools.holders;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class ProductPriceItemViewHolder {
    public final TextView amount;
    public final EditText price;
    public final RadioButton radio;

    public ProductPriceItemViewHolder(View view) {
        amount = ButterKnife.findById(view, R.id.price_amount);
        price = ButterKnife.findById(view, R.id.price_value);
        radio = ButterKnife.findById(view, R.id.price_main);
    }
}
