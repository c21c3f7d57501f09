/*
 * Product image with original and thumbnail paths; the getters pass each path through getUrl.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

public class Picture implements BaseType {
    public long id;

    @SerializedName(value="is_main")
    public boolean isMain;

    public String original;
    public String thumbnail;

    @SerializedName(value="small_thumbnail")
    public String smallThumbnail;

    public static String getUrl(String url) {
        return url != null && !url.startsWith("http") ? "http:" + url : url;
    }

    public String getThumbnail() {
        return getUrl(thumbnail);
    }

    public String getOriginal() {
        return getUrl(original);
    }
}
