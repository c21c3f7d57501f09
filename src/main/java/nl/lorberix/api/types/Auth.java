/*
 * Holds the token string that Gson reads from an authentication reply.
 */
package nl.lorberix.api.types;

public class Auth implements BaseType {
    public String token;
}
