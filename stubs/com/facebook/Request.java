// Stand-in for the Facebook SDK 3 Request: a graph request answered by the stand-in Graph, delivered on the main Looper.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;

	// Parameters are accepted but not read: the stand-in graph answers every field it holds.
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, response -> {
			GraphObject user = response.getGraphObject();
			callback.onCompleted(user == null ? null : GraphObject.Factory.create(user.getInnerJSONObject(), GraphUser.class), response);
		});
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, response -> {
			List<GraphUser> users = null;
			if (response.getGraphObject() != null) {
				JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
				users = new ArrayList<>();
				for (int i = 0; i < data.length(); i++)
					users.add(GraphObject.Factory.create(data.optJSONObject(i), GraphUser.class));
			}
			callback.onCompleted(users, response);
		});
	}

	/**
	 * Ignored in this stub, unlike the SDK, which sends these parameters with the request.
	 */
	public void setParameters(Bundle parameters) {
	}

	/**
	 * Returns nothing, where the SDK returns the RequestAsyncTask that runs the request.
	 */
	public void executeAsync() {
		executeBatchAsync(this);
	}

	public static void executeBatchAsync(Request... requests) {
		new RequestBatch(requests).executeAsync();
	}

	void run() {
		if (session == null || !session.isOpened())
			callback.onCompleted(new Response(null, new FacebookRequestError("An active access token must be used to query the graph.")));
		else
			callback.onCompleted(Graph.answer(graphPath, httpMethod));
	}
}
