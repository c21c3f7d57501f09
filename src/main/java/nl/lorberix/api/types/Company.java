/*
 * Company name and the kvk_number and btw_number strings, nested in Profile as its company field.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

public class Company implements BaseType {
    public String name;

    @SerializedName("kvk_number")
    public String kvkNumber;

    @SerializedName("btw_number")
    public String btwNumber;
}
