/*
 * Value for a price patch: the new price and the is_main flag.
 */
package nl.lorberix.api.types.parameters;

import com.google.gson.annotations.SerializedName;

public class PricePatchValue {

    public double price;

    @SerializedName(value="is_main")
    public boolean isMain;
}
