/*
 * Payload of a new-orders notification, exposed through OrderMethods alongside full Order objects.
 */
package nl.lorberix.api.types.notification;

import nl.lorberix.api.types.OrderMethods;

public class NewOrdersPayload extends Payload implements OrderMethods {
    public long id;
    public String buyerName;
    public String firstItem;
    public long serialNumber;
    public double price;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getOrderNumber() {
        // Returns serialNumber, this payload's counterpart of Order.orderNumber.
        return serialNumber;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getBuyerName() {
        return buyerName;
    }

    @Override
    public String getFirstItemName() {
        return firstItem;
    }

    @Override
    public int getCount() {
        // Always 0 because the payload holds no item list, unlike Order.getCount, which counts
        // order_items.
        return 0;
    }
}
