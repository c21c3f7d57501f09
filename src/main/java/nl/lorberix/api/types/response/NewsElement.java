/*
 * Response model holding one News item alongside LorberixResponse's fields.
 */
package nl.lorberix.api.types.response;

import nl.lorberix.api.types.News;
import nl.lorberix.api.types.LorberixResponse;

public class NewsElement extends LorberixResponse
{
	public News news;
}
