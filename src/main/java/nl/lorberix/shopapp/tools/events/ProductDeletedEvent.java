/*
 * Event holding one Product in a final field set by the constructor.
 */
package nl.lorberix.shopapp.tools.events;

import nl.lorberix.api.types.Product;

public class ProductDeletedEvent {
    public final Product data;

    public ProductDeletedEvent(Product data) {
        this.data = data;
    }
}
