package nl.lorberix.api.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import nl.lorberix.api.types.notification.Notification;

import org.apache.commons.io.IOUtils;
import org.joda.time.DateTime;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;

public class JsonAPIConverter extends GsonConverter {
	final static String encoding = "UTF-8";

	/**
	 * Declared before notificationConverter. That converter's constructor calls getGson(), which
	 * reads this field during class initialisation.
	 */
	private static DateTimeTypeConverter dateTimeTypeConverter = new DateTimeTypeConverter();
	private static NotificationConverter notificationConverter = new NotificationConverter();
	public static final Gson gson = new GsonBuilder()
			.registerTypeAdapter(DateTime.class, dateTimeTypeConverter)
			.registerTypeAdapter(Notification.class, notificationConverter)
			.create();

	/**
	 * Has no Notification adapter, so NotificationConverter can use it without calling itself
	 * again.
	 */
	public static Gson getGson() {
		return new GsonBuilder().registerTypeAdapter(DateTime.class, dateTimeTypeConverter).create();
	}

	public JsonAPIConverter() {
		super(gson, encoding);
	}

	/**
	 * Void responses, such as deletes, may have empty bodies, so they are not parsed.
	 */
	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		if (type == Void.class) {
			return null;
		}
		// Falls back to UTF-8 when the response has no mime type.
		String charset = encoding;
		if (body.mimeType() != null) {
			charset = MimeUtil.parseCharset(body.mimeType());
		}
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(body.in(), charset);

			// read the body as a string
			String input = IOUtils.toString(isr);

			// use fastjson to manually preprocess the input
			try {
				// Malformed JSON becomes a ConversionException.
				JSONObject json = JSONObject.parseObject(input);
				// Links are resolved into embedded objects first, so the model classes receive
				// full objects instead of ids. An object linked from several places is written
				// whole in each, not as a "$ref" that Gson can't read.
				String parsed = JSON.toJSONString(new JsonUnlinker(json).go(), SerializerFeature.DisableCircularReferenceDetect);
				return gson.fromJson(parsed, type);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new ConversionException(e);
			}
		} catch (IOException e) {
			throw new ConversionException(e);
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
