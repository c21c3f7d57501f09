/*
 * Response model holding a list of Order items alongside LorberixResponse fields.
 */
package nl.lorberix.api.types.response;

import java.util.List;

import nl.lorberix.api.types.Order;
import nl.lorberix.api.types.LorberixResponse;

public class OrderList extends LorberixResponse
{
    public List<Order> orders;
}
