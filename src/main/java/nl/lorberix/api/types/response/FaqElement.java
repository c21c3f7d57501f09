/*
 * Response model holding one Faq alongside the fields LorberixResponse declares.
 */
package nl.lorberix.api.types.response;

import nl.lorberix.api.types.Faq;
import nl.lorberix.api.types.LorberixResponse;

public class FaqElement extends LorberixResponse
{
	public Faq faq;
}
