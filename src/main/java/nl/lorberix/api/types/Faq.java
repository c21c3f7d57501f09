/*
 * Question and answer pair read from JSON, grouped under a FaqCategory.
 */
package nl.lorberix.api.types;

public class Faq {
    public String id;
    public String question;
    public String answer;

    @SuppressWarnings("unused")
    public FaqCategory category;
}
