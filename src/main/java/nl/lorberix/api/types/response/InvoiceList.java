/*
 * Response model holding a list of Invoice items alongside the LorberixResponse fields.
 */
package nl.lorberix.api.types.response;

import java.util.List;

import nl.lorberix.api.types.Invoice;
import nl.lorberix.api.types.LorberixResponse;

public class InvoiceList extends LorberixResponse
{
	public List<Invoice> invoices;
}
