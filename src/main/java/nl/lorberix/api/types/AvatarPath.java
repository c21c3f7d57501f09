/*
 * Gson maps the avatar_path and avatar_thumb_path keys onto two fields, and each getter turns its
 * path into a full URL with a changing query suffix.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AvatarPath implements BaseType {
    @SerializedName(value="avatar_path")
    public String avatar;

    @SuppressWarnings("unused")
    @SerializedName(value="avatar_thumb_path")
    public String avatarThumbnail;

    public String getAvatar() {
        // Picture.getUrl adds http: to protocol-relative paths, and the millisecond clock value
        // makes URLs from separate calls differ.
        return Picture.getUrl(avatar) + "?xx=" + new Date().getTime();
    }

    public String getAvatarThumbnail() {
        return Picture.getUrl(avatarThumbnail) + "?xx=" + new Date().getTime();
    }
}
