/*
 * Response model holding one Invoice alongside the fields LorberixResponse declares.
 */
package nl.lorberix.api.types.response;

import nl.lorberix.api.types.Invoice;
import nl.lorberix.api.types.LorberixResponse;

public class InvoiceElement extends LorberixResponse
{
	Invoice invoice;
}
