/*
 * Empty base class extended by the new-order, shop-comment and product-comment notification
 * payloads.
 */
package nl.lorberix.api.types.notification;

public class Payload {
}
