/*
 * Request body with only a username; User extends it with a password.
 */
package nl.lorberix.api.types.parameters;

import nl.lorberix.api.types.BaseType;

public class Username implements BaseType {
    public String username;
}
