/*
 * Looks up, once per inflated view, the nine text fields of the orders summary: the order count,
 * turnover and discount, each for today, this week and this month.
 */
package nl.lorberix.shopapp.tools.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class OrdersViewHolder {
    public final TextView orderToday, orderThisWeek, orderThisMonth;
    public final TextView turnoverToday, turnoverThisWeek, turnoverThisMonth;
    public final TextView discountToday, discountThisWeek, discountThisMonth;

    /**
     * The given view must be the inflated summary layout that holds all nine ids; the holder keeps
     * the widgets but not the view itself.
     */
    public OrdersViewHolder(View view) {
        orderToday = ButterKnife.findById(view, R.id.order_today);
        orderThisWeek = ButterKnife.findById(view, R.id.order_this_week);
        orderThisMonth = ButterKnife.findById(view, R.id.order_this_month);
        turnoverToday = ButterKnife.findById(view, R.id.turnover_today);
        turnoverThisWeek = ButterKnife.findById(view, R.id.turnover_this_week);
        turnoverThisMonth = ButterKnife.findById(view, R.id.turnover_this_month);
        discountToday = ButterKnife.findById(view, R.id.discount_today);
        discountThisWeek = ButterKnife.findById(view, R.id.discount_this_week);
        discountThisMonth = ButterKnife.findById(view, R.id.discount_this_month);
    }
}
