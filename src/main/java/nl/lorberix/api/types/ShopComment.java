/*
 * Shop comment whose title comes from the JSON title key and is returned by getTitle.
 */
package nl.lorberix.api.types;

public class ShopComment extends Comment {
    public String title;

    @Override
    public String getTitle() {
        return title;
    }
}
