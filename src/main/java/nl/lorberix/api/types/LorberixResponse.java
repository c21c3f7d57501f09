/*
 * Generic server reply that adds nothing to Message, carrying only its message text.
 */
package nl.lorberix.api.types;

public class LorberixResponse extends Message {
}
