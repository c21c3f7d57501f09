/*
 * Invoice read from JSON; its dates stay plain strings and payment status is an integer code.
 */
package nl.lorberix.api.types;

import com.google.gson.annotations.SerializedName;

public class Invoice implements BaseType {
    public long id;

    @SerializedName(value="invoice_date")
    public String invoiceDate;

    @SerializedName(value="payment_status")
    public int paymentStatus;

    @SerializedName(value="invoice_number")
    public long invoiceNumber;
    /**
     * Year and month are stored apart from invoiceDate, with month as a short.
     */
    public int year;
    public short month;
    /**
     * total and tax are doubles, so sums of them carry binary floating-point rounding.
     */
    public double total;
    public double tax;
    public String footer;

    @SerializedName(value="created_at")
    public String createdAt; // Date of Creation
}
