/*
 * User profile that adds personal, contact, bank and company details to the avatar paths from
 * AvatarPath.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Profile extends AvatarPath {
    public long id;

    @SerializedName(value="first_name")
    public String firstName;

    @SerializedName(value="last_name")
    public String lastName;

    public String address;
    public String postcode;
    public String tel;
    public String email;
    public String fax;

    /**
     * Bank account number and owner are plain strings, like the contact fields.
     */
    @SerializedName(value="bank_account_number")
    public String bankAccountNumber;

    @SerializedName(value="bank_owner")
    public String bankOwner;

    public Company company;
}
