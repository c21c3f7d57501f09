/*
 * Shared getters that Order and NewOrdersPayload both implement, so either fits one interface.
 */
package nl.lorberix.api.types;

public interface OrderMethods {

    @SuppressWarnings("unused")
    public long getId();
    public long getOrderNumber();
    public double getPrice();
    public String getBuyerName();
    public String getFirstItemName();
    public int getCount();
}
