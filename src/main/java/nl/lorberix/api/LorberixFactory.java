/*
 * Holds process-wide static state for the API: the lazily built service instance, cached login,
 * profile and order-status data, and the endpoint and debug flags. The order-status helpers treat
 * orderStatus.status as an ordered map from numeric status keys to labels. Gson's JsonObject keeps
 * insertion order, so GetOrderStatus, GetIndexOfOrderStatus and GetStatusAtIndex all see the same
 * sequence. A label's position can therefore be turned into its key and back again.
 */
package nl.lorberix.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import nl.lorberix.api.types.Auth;
import nl.lorberix.api.types.OrderStatus;
import nl.lorberix.api.types.response.ProfileResponse;

public class LorberixFactory {
	/**
	 * Matches the per_page=20 fixed in the Lorberix list paths.
	 */
	public static final int pageSize = 20;

	protected final static Object monitor = new Object();
	static Lorberix sSingleton = null;
	public static Auth auth = null;
	public static OrderStatus orderStatus = null;
	public static ProfileResponse profile = null;

	public static String facebookAvatar = "";

	public static boolean isDebug = false;
	public static boolean ignoreSSL = false;

	public static String ENDPOINT_WEBSHOQ = "https://api.alpha-store.example/";
	public static String ENDPOINT_SEW = "https://api.beta-store.example";
	public static String endpoint = ENDPOINT_WEBSHOQ;

	/**
	 * Lazily create the singleton instance in a thread-safe manner.
	 * @return singleton instance.
	 */
	public static Lorberix GetSingleton() {
		// Creation happens once only as long as every caller goes through this method, since the
		// check and the assignment both sit inside the lock.
		synchronized (monitor) {
			if (sSingleton == null)
				sSingleton = new LorberixRetrofit().getService();
			return sSingleton;
		}
	}

	/**
	 * Drops only the cached server data; the service singleton, endpoint and facebookAvatar keep
	 * their values.
	 */
	public static void clear() {
		auth = null;
		orderStatus = null;
		profile = null;
	}

	public static String[] GetOrderStatus() {
		String[] ret;
		if (orderStatus == null) {
			ret = new String[0];
		} else {
			JsonObject status = orderStatus.status;
			Iterator<Map.Entry<String, JsonElement>> iterator = status.entrySet().iterator();

			ArrayList<String> strings = new ArrayList<String>();
			while (iterator.hasNext()) {
				Map.Entry<String, JsonElement> element = iterator.next();
				strings.add(element.getValue().getAsString());
			}

			// convert to array
			ret = strings.toArray(new String[strings.size()]);
		}

		return ret;
	}

	/**
	 * Requires orderStatus to be loaded. Example: with keys "0", "1", "5", status 5 gives 2; an
	 * unknown status gives -1.
	 */
	public static int GetIndexOfOrderStatus(int status) {
		JsonObject orderStats = orderStatus.status;
		Iterator<Map.Entry<String, JsonElement>> iterator = orderStats.entrySet().iterator();

		int i=-1;
		while (iterator.hasNext()) {
			i++;
			Map.Entry<String, JsonElement> element = iterator.next();
			String key = element.getKey();
			if (key.equals(String.valueOf(status))) {
				// found the order status!
				return i;
			}
		}

		return -1;
	}

	/**
	 * Inverse of GetIndexOfOrderStatus and requires orderStatus to be loaded. With keys "0", "1",
	 * "5" and index 2, the loop checks ++i against 2, skips two entries and stops when i reaches
	 * 2, so the third key, 5, is returned. Index 0 stops before skipping any entry. An index past
	 * the end leaves the iterator exhausted, so next() throws NoSuchElementException; the assert
	 * only fires when assertions are enabled.
	 */
	public static int GetStatusAtIndex(int index) {
		JsonObject orderStats = orderStatus.status;
		Iterator<Map.Entry<String, JsonElement>> iterator = orderStats.entrySet().iterator();

		// skip the entries before the requested index
		int i=-1;
		while (iterator.hasNext() && ++i != index) {
			iterator.next();
		}

		assert iterator.hasNext();
		Map.Entry<String, JsonElement> element = iterator.next();
		return Integer.valueOf(element.getKey());
	}


}
