/*
 * Product read from JSON with stock, a base price and lists of pictures, categories and tiered
 * prices; created_at maps to a Joda DateTime.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class Product implements BaseType {
    public long id;
    public String name;
    public String summary;
    public double price;
    public int stock;
    public List<Picture> pictures;
    public List<Category> categories;
    public List<Price> prices;

    @SerializedName(value="created_at")
    public DateTime createdAt;
}
