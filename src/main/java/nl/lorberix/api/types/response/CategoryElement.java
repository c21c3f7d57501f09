/*
 * Response model holding one Category alongside the fields LorberixResponse declares.
 */
package nl.lorberix.api.types.response;

import nl.lorberix.api.types.Category;
import nl.lorberix.api.types.LorberixResponse;

public class CategoryElement extends LorberixResponse
{
	Category category;
}
