/*
 * Full order read from JSON with buyer, line items and a separate first item, exposed through
 * OrderMethods so code typed on that interface handles it and NewOrdersPayload alike.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class Order implements BaseType, OrderMethods {
    public String address;
    public Person buyer;

    @SerializedName(value="created_at")
    public DateTime createdAt;

    /**
     * first_order_item is read on its own, apart from order_items, and backs getFirstItemName.
     */
    @SerializedName(value="first_order_item")
    public OrderItem firstOrderItem;

    public long id;
    public int status;

    @SerializedName(value="order_number")
    public long orderNumber;

    @SerializedName(value="order_items")
    public List<OrderItem> orderItems;

    @SerializedName(value="payment_method")
    public String paymentMethod;
    public double price;
    public String tracecode;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getOrderNumber() {
        return orderNumber;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getBuyerName() {
        // Delegates to Person.getFullName; if the JSON had no buyer, this throws a
        // NullPointerException.
        return buyer.getFullName();
    }

    @Override
    public String getFirstItemName() {
        // Uses firstOrderItem rather than orderItems.get(0); a missing first_order_item throws a
        // NullPointerException.
        return firstOrderItem.name;
    }

    @Override
    public int getCount() {
        // Size of order_items, so three entries give 3; NewOrdersPayload returns 0 instead.
        return orderItems.size();
    }
}
