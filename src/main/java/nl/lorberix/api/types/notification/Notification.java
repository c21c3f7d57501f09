/*
 * Notification with an int type code, text, creation time and a Payload; NotificationTypes names
 * the codes 0, 2 and 3.
 */
package nl.lorberix.api.types.notification;

import com.google.gson.annotations.SerializedName;

import nl.lorberix.api.types.BaseType;

import org.joda.time.DateTime;

public class Notification implements BaseType {
    public long id;

    @SerializedName(value="notification_type")
    public int notificationType;

    @SerializedName(value="notification_text")
    public String notificationText;

    /**
     * Without a SerializedName, Gson's default naming reads this from the key createdAt itself.
     */
    public DateTime createdAt;

    public Payload payload;
}
