/*
 * Keeps status as a raw Gson JsonObject, leaving its keys for the caller to read.
 */
package nl.lorberix.api.types;

import com.google.gson.JsonObject;

public class OrderStatus {

    public JsonObject status;
}
