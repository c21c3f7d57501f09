/*
 * Named group of notifications, each group wrapped by a NotificationGroupContainer.
 */
package nl.lorberix.api.types.response;

import java.util.List;

import nl.lorberix.api.types.notification.Notification;

public class NotificationGroup
{
    public String                 name;
    public List<Notification> notifications;
}
