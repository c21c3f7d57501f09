/*
 * Rated customer comment read from JSON; getTitle is empty here and ProductComment and ShopComment
 * override it.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Comment implements BaseType {
    public long id;
    public int rating;
    public String content;
    public String commenter;
    public String city;

    @SerializedName("created_at")
    public DateTime createdAt;

    public String getTitle() {
        return "";
    }
}
