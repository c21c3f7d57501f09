/*
 * Login parameters: the inherited username plus a password.
 */
package nl.lorberix.api.types.parameters;

public class User extends Username {
    public String password;
}
