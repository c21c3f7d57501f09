/*
 * Event holding one Product in a final field set by the constructor.
 */
package nl.lorberix.shopapp.tools.events;

import nl.lorberix.api.types.Product;

public class ProductChangedEvent {
    public final Product data;

    public ProductChangedEvent(Product data) {
        this.data = data;
    }
}
