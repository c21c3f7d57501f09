package nl.lorberix.shopapp.tools.preference;

import java.util.ArrayList;

/**
 * The order status keys the orders tab shows.
 */
public class OrderStatusFilter extends ArrayList<Integer> {
}
