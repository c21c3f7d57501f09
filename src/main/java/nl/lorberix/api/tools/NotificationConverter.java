/*
 * Gson adapter for Notification whose payload class depends on the notification type. It first
 * maps the common fields, then parses the raw "payload" member again into the class chosen by
 * notificationType.
 */
package nl.lorberix.api.tools;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import nl.lorberix.api.types.notification.NewOrdersPayload;
import nl.lorberix.api.types.notification.NewProductCommentPayload;
import nl.lorberix.api.types.notification.NewShopCommentPayload;
import nl.lorberix.api.types.notification.Notification;
import nl.lorberix.api.types.notification.NotificationTypes;

public class NotificationConverter implements JsonSerializer<Notification>, JsonDeserializer<Notification>, NotificationTypes {

	/**
	 * The adapter uses a separate Gson that registers only the DateTime adapter. Decoding
	 * Notification through the main gson or the context would call this deserializer again and
	 * recurse without end.
	 */
	final Gson gson = JsonAPIConverter.getGson();

	@Override
	public Notification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Notification notification = gson.fromJson(json, Notification.class);
		JsonElement payload = ((JsonObject) json).get("payload");
		// For a type not listed here, payload keeps whatever the plain Gson parse on the line
		// above produced.
		switch (notification.notificationType) {

			case NOTIFICATION_TYPE_NEW_ORDERS:
				notification.payload = gson.fromJson(payload, NewOrdersPayload.class);
				break;
			case NOTIFICATION_TYPE_NEW_SHOP_COMMENT:
				notification.payload = gson.fromJson(payload, NewShopCommentPayload.class);
				break;
			case NOTIFICATION_TYPE_NEW_PRODUCT_COMMENT:
				notification.payload = gson.fromJson(payload, NewProductCommentPayload.class);
				break;
			default:
				break;
		}

		return notification;
	}

	@Override
	public JsonElement serialize(Notification src, Type typeOfSrc, JsonSerializationContext context) {
		// Serialization uses the same plain Gson, which also avoids recursing into this adapter.
		return gson.toJsonTree(src);
	}
}
