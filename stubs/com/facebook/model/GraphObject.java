// Stand-in for the Facebook SDK 3 GraphObject: a view of a JSON object of the graph.
package com.facebook.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();

	Map<String, Object> asMap();

	final class Factory {
		public static <T extends GraphObject> T create(JSONObject json, Class<T> graphObjectClass) {
			return graphObjectClass.cast(new JsonGraphUser(json));
		}

		// One view serves every graph object type the project asks for.
		private static class JsonGraphUser implements GraphUser {
			private final JSONObject json;

			JsonGraphUser(JSONObject json) {
				this.json = json;
			}

			public JSONObject getInnerJSONObject() {
				return json;
			}

			public Map<String, Object> asMap() {
				// Builds a new map on each call, so changing it leaves the JSON unchanged, unlike
				// the SDK, whose map writes through.
				Map<String, Object> map = new HashMap<>();
				for (Iterator<String> keys = json.keys(); keys.hasNext();) {
					String key = keys.next();
					map.put(key, json.opt(key));
				}
				return map;
			}

			public String getId() {
				return json.optString("id", null);
			}

			public String getName() {
				return json.optString("name", null);
			}

			public String getFirstName() {
				return json.optString("first_name", null);
			}

			public String getLastName() {
				return json.optString("last_name", null);
			}
		}
	}
}
