/*
 * Response model holding a list of Faq items alongside LorberixResponse fields.
 */
package nl.lorberix.api.types.response;

import java.util.List;

import nl.lorberix.api.types.Faq;
import nl.lorberix.api.types.LorberixResponse;

public class FaqList extends LorberixResponse
{
	public List<Faq> faqs;
}
