/*
 * Response model holding a list of News items alongside LorberixResponse fields.
 */
package nl.lorberix.api.types.response;

import java.util.List;

import nl.lorberix.api.types.News;
import nl.lorberix.api.types.LorberixResponse;

public class NewsList extends LorberixResponse
{
	public List<News> news;
}
