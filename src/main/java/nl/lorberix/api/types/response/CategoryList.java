/*
 * Response model holding a list of Category items alongside the LorberixResponse fields.
 */
package nl.lorberix.api.types.response;

import java.util.List;

import nl.lorberix.api.types.Category;
import nl.lorberix.api.types.LorberixResponse;

public class CategoryList extends LorberixResponse
{
	public List<Category> categories;
}
