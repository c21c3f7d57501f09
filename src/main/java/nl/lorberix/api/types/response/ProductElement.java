/*
 * Response model holding one Product alongside the fields LorberixResponse declares.
 */
package nl.lorberix.api.types.response;

import nl.lorberix.api.types.Product;
import nl.lorberix.api.types.LorberixResponse;

public class ProductElement extends LorberixResponse
{
	public Product product;
}
