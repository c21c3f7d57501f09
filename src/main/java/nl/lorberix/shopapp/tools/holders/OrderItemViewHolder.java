/*
 * Fills an order row's text views straight from an OrderMethods, in its constructor.
 */
package nl.lorberix.shopapp.tools.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.api.types.OrderMethods;
import nl.lorberix.shopapp.R;

/**
 * Binds one order row: number, buyer, first item, price and item count.
 */
public class OrderItemViewHolder {
    /**
     * Nothing is kept; the binding happens once, here. Order number 42 shows as "#42". The price
     * is turned into text before it fills R.string.price.
     */
    public OrderItemViewHolder(View view, OrderMethods order) {
        ((TextView) ButterKnife.findById(view, R.id.id)).setText("#" + order.getOrderNumber());
        ((TextView) ButterKnife.findById(view, R.id.buyer)).setText(order.getBuyerName());
        ((TextView) ButterKnife.findById(view, R.id.first_item)).setText(order.getFirstItemName());
        ((TextView) ButterKnife.findById(view, R.id.price)).setText(
                view.getContext().getString(R.string.price, String.valueOf(order.getPrice())));
        ((TextView) ButterKnife.findById(view, R.id.count)).setText(String.valueOf(order.getCount()));
    }
}
