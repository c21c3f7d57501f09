/*
 * Product comment whose title comes from the product_name key and is returned by getTitle.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

public class ProductComment extends Comment {
    @SerializedName(value="product_name")
    public String title;

    @Override
    public String getTitle() {
        return title;
    }
}
