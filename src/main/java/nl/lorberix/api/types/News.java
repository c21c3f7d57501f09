package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class News implements BaseType {
    /**
     * The JSON key userKey, not id, fills this field.
     */
    @SerializedName(value="userKey")
    public String id; // News id
    public String title; // News title
    public String content; // News content
    public String image; // News image

    @SerializedName(value="published_at")
    public String publishedAt; // News publish date

    @SerializedName(value="share_url")
    public String shareUrl; // News share url
}
