/*
 * Response listing product comments; Gson reads them from the product_comments JSON key into the
 * comments field.
 */
package nl.lorberix.api.types.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nl.lorberix.api.types.ProductComment;
import nl.lorberix.api.types.LorberixResponse;

public class ProductCommentList extends LorberixResponse
{
	@SerializedName("product_comments")
	public List<ProductComment> comments;
}
