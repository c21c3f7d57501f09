/*
 * Gson model of an order's buyer, mapping the snake_case JSON name fields.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

/**
 * The buyer of an order.
 */
public class Person implements BaseType {
    public long id;
    @SerializedName(value="first_name")
    public String firstName;
    @SerializedName(value="last_name")
    public String lastName;
    public String email;

    /**
     * A missing part prints as "null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }
}
