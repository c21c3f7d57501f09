/*
 * Response model holding the user's Profile alongside the LorberixResponse fields.
 */
package nl.lorberix.api.types.response;

import nl.lorberix.api.types.Profile;
import nl.lorberix.api.types.LorberixResponse;

public class ProfileResponse extends LorberixResponse
{
	public Profile profile;
}
