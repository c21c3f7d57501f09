/*
 * Integer codes for notification kinds: new orders 0, new shop comment 2, new product comment 3;
 * no code 1 is defined.
 */
package nl.lorberix.api.types.notification;

public interface NotificationTypes {
    static final int NOTIFICATION_TYPE_NEW_ORDERS = 0;
    static final int NOTIFICATION_TYPE_NEW_SHOP_COMMENT = 2;
    static final int NOTIFICATION_TYPE_NEW_PRODUCT_COMMENT = 3;
}
