/*
 * Notification payload naming the commented product and the customer, with an id.
 */
package nl.lorberix.api.types.notification;

public class NewProductCommentPayload extends Payload {
    public long id;
    public String productName;
    public String customerName;
}
