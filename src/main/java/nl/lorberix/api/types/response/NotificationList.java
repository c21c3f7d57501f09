/*
 * Response with a total count and a list of wrapped notification groups.
 */
package nl.lorberix.api.types.response;

import java.util.List;

import nl.lorberix.api.types.LorberixResponse;

public class NotificationList extends LorberixResponse
{
    public int total;

    public List<NotificationGroupContainer> notifications;
}
