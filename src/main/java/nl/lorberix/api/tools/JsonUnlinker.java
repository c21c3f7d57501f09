/*
 * Rewrites a parsed JSON document in place, replacing ids listed under "links" with the full
 * objects from the top-level "linked" section. Only top-level values are processed, either an
 * object or each object in an array, and objects pulled from "linked" are not themselves unlinked.
 * Afterwards the "linked" and "links" keys are removed from the top level.
 */
package nl.lorberix.api.tools;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class JsonUnlinker {

	static final String KEY_LINKS = "links";
	static final String KEY_LINKED = "linked";
	static final String KEY_ID = "id";

	JSONObject source;

	public JsonUnlinker(JSONObject source) {
		this.source = source;
	}

	public JSONObject go() {
		JSONObject linked = source.getJSONObject(KEY_LINKED);
		if (source != null && linked != null) {
			Iterator<String> iterator = source.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (!KEY_LINKED.equals(key) && !KEY_LINKS.equals(key)) {
					Object item = source.get(key);
					item = unlinkValue(item, linked);
					// Putting a value back under an existing key does not change the map's
					// structure, so the keySet iterator stays valid.
					source.put(key, item);
				}
			}

			if (source.containsKey(KEY_LINKED))
				source.remove(KEY_LINKED);

			if (source.containsKey(KEY_LINKS))
				source.remove(KEY_LINKS);
		}

		return source;
	}

	Object unlinkValue(Object item, JSONObject linked) {
		if (item instanceof JSONObject) {
			// just link
			item = unlink( (JSONObject)item, linked );
		} else if (item instanceof JSONArray) {
			JSONArray array = (JSONArray) item;
			JSONArray finalArray = new JSONArray();
			item = finalArray;
			for (int i=0; i<array.size(); i++) {
				JSONObject subItem = array.getJSONObject(i);
				subItem = unlink(subItem, linked);
				finalArray.add(subItem);
			}

		}
		return item;
	}

	JSONObject unlink(JSONObject item, JSONObject linked) {
		JSONObject links = item.getJSONObject(KEY_LINKS);
		if (item != null && links != null && linked != null) {
			Iterator<Map.Entry<String, Object>> linkIterator = links.entrySet().iterator();
			while (linkIterator.hasNext()) {
				String key = linkIterator.next().getKey();
				if (linked.containsKey(key)) {
					Object linkItem = links.get(key);
					// An array of ids becomes an array of the matching objects, and ids with no
					// match are dropped. A single Integer id is replaced by its object only when a
					// match is found. For example, with {"links":{"customer":7}} and linked
					// {"customer":[{"id":7}]}, the item gains "customer":{"id":7}. The found
					// objects are stored on the item itself, next to its own "links".
					if (linkItem instanceof JSONArray) {
						JSONArray linkAr = (JSONArray) linkItem;
						JSONArray linkedAr = new JSONArray();
						for (int i = 0; i < linkAr.size(); i++) {
							long id = linkAr.getLong(i);
							JSONObject found = findByIDInArray(id, linked.getJSONArray(key));
							if (found != null)
								linkedAr.add(found);
						}
						item.put(key, linkedAr);
					} else if (linkItem instanceof Integer) {
						long id = (Integer) linkItem;
						JSONObject found = findByIDInArray(id, linked.getJSONArray(key));
						if (found != null)
							item.put(key, found);
					}
				}
			}
		}

		return item;
	}

	/**
	 * Linear scan that returns the first object whose id equals the one given, or null when none
	 * matches or entries lack an id.
	 */
	JSONObject findByIDInArray(long id, JSONArray ar) {
		JSONObject found = null;
		for (int i=0; i<ar.size(); i++) {
			JSONObject test = ar.getJSONObject(i);
			if (test != null && test.containsKey(KEY_ID) && test.getLong(KEY_ID) == id) {
				found = test;
				break;
			}
		}

		return found;
	}
}
