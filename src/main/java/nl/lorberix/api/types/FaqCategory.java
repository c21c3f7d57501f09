/*
 * FAQ category with a string id and a name, referenced by Faq.category.
 */
package nl.lorberix.api.types;

public class FaqCategory implements BaseType {
    public String id;
    public String name;
}
