/*
 * Single message string read from a JSON response; LorberixResponse extends it unchanged.
 */
package nl.lorberix.api.types;

public class Message implements BaseType {
    public String message;
}
