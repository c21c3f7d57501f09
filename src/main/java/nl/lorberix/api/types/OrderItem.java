/*
 * One order line: name, quantity and subtotal, listed in Order.
 */
package nl.lorberix.api.types;

public class OrderItem implements BaseType {
    public long id;
    public String name;
    public double subtotal;
    public int quantity;
}
