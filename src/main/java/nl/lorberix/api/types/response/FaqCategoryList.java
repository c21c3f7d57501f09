/*
 * Response model listing FAQ categories; Gson fills faqCategories from the faq_categories JSON
 * key.
 */
package nl.lorberix.api.types.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nl.lorberix.api.types.FaqCategory;
import nl.lorberix.api.types.LorberixResponse;

public class FaqCategoryList extends LorberixResponse
{
	@SerializedName("faq_categories")
	public List<FaqCategory> faqCategories;
}
