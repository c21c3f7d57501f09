/*
 * One price tier with a quantity amount, display order and a flag marking the main price.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

public class Price implements BaseType {
    public long id;

    @SerializedName(value="is_main")
    public boolean isMain;

    public int amount;

    @SerializedName(value="display_order")
    public int displayOrder;

    public double price;
}
