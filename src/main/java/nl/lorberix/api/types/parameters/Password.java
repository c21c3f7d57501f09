/*
 * Request body with the old password and the new one given twice for confirmation.
 */
package nl.lorberix.api.types.parameters;

import nl.lorberix.api.types.BaseType;

public class Password implements BaseType {
    public String oldPassword;
    public String newPassword;
    public String newPasswordConfirmation;
}
