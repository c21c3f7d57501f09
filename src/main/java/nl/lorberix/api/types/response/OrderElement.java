/*
 * Response model holding one Order alongside the fields LorberixResponse declares.
 */
package nl.lorberix.api.types.response;

import nl.lorberix.api.types.Order;
import nl.lorberix.api.types.LorberixResponse;

public class OrderElement extends LorberixResponse
{
    public Order order;
}
