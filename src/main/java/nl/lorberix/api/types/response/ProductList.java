/*
 * Response model holding a list of Product items alongside the LorberixResponse fields.
 */
package nl.lorberix.api.types.response;

import java.util.List;

import nl.lorberix.api.types.Product;
import nl.lorberix.api.types.LorberixResponse;

public class ProductList extends LorberixResponse
{
	public List<Product> products;
}
