/*
 * Notification payload with an id and the customer name for a new shop comment.
 */
package nl.lorberix.api.types.notification;

public class NewShopCommentPayload extends Payload {
    public long id;
    public String customerName;
}
