/*
 * Response listing shop comments; Gson reads them from the shop_comments JSON key into the
 * comments field.
 */
package nl.lorberix.api.types.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nl.lorberix.api.types.ShopComment;
import nl.lorberix.api.types.LorberixResponse;

public class ShopCommentList extends LorberixResponse
{
	@SerializedName("shop_comments")
	public List<ShopComment> comments;
}
