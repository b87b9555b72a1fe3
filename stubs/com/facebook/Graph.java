// Stand-in for the Facebook Graph API behind SDK 3 requests: an in-memory graph read once from the JSON file named by the system property facebook.graph.
package com.facebook;

import com.facebook.model.GraphObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Graph {
	/** Ids of the app requests deleted so far, in order. */
	public static final List<String> DELETED = new ArrayList<>();
	private static JSONObject graph;

	/** Forgets the graph and the deleted ids, so the next request reads the file again. */
	public static void reset() {
		graph = null;
		DELETED.clear();
	}

	// Paths: GET me, me/friends, me/apprequests; DELETE <app request id>. A leading "/" is ignored.
	static Response answer(String path, HttpMethod method) {
		path = path.startsWith("/") ? path.substring(1) : path;
		try {
			if (graph == null) {
				String file = System.getProperty("facebook.graph");
				// Read once per reset; with no facebook.graph property the graph is empty, so "me"
				// answers an error and friends or apprequests an empty data list, where the real
				// Graph API answers from the signed-in account.
				graph = new JSONObject(file == null ? "{}" : Files.readString(Path.of(file)));
			}
			if (method == HttpMethod.DELETE) {
				JSONArray requests = graph.optJSONArray("apprequests");
				for (int i = 0; requests != null && i < requests.length(); i++) {
					if (path.equals(requests.getJSONObject(i).optString("id"))) {
						requests.remove(i);
						DELETED.add(path);
						return new Response(null, null);
					}
				}
			} else if (path.equals("me") && graph.has("me")) {
				return found(graph.getJSONObject("me"));
			} else if (path.equals("me/friends") || path.equals("me/apprequests")) {
				JSONArray data = graph.optJSONArray(path.substring(3));
				return found(new JSONObject().put("data", data == null ? new JSONArray() : data));
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("Bad graph file", e);
		}
		return new Response(null, new FacebookRequestError("Unknown path or object: " + path));
	}

	// Answers a copy, as a reply parsed from the network would be.
	private static Response found(JSONObject json) throws JSONException {
		return new Response(GraphObject.Factory.create(new JSONObject(json.toString()), GraphObject.class), null);
	}
}
