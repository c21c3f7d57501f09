/*
 * Wraps one NotificationGroup, which Gson reads from the notification_group JSON key.
 */
package nl.lorberix.api.types.response;

import com.google.gson.annotations.SerializedName;

public class NotificationGroupContainer
{
    @SerializedName("notification_group")
    public NotificationGroup notificationGroup;
}
