// Stand-in for the Facebook SDK 3 Session: opens at once when asked, with a generated token kept (with the permissions) in SharedPreferences.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;
		private List<String> permissions;

		/**
		 * The activity is ignored, since no login screen is ever started from it as in the SDK.
		 */
		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	private static Session activeSession;
	private final SharedPreferences cache;
	private final List<StatusCallback> callbacks = new ArrayList<>();
	private SessionState state;
	private String accessToken;
	private List<String> permissions;

	public Session(Context context) {
		cache = context.getSharedPreferences("com.facebook.Session", Context.MODE_PRIVATE);
		accessToken = cache.getString("token", null);
		permissions = new ArrayList<>(cache.getStringSet("permissions", Collections.emptySet()));
		state = accessToken == null ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	// The login UI is always allowed: the stand-in signs in without one.
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public static Session openActiveSessionFromCache(Context context) {
		Session session = new Session(context);
		if (session.state != SessionState.CREATED_TOKEN_LOADED)
			return null;
		setActiveSession(session);
		session.openForRead(new OpenRequest(null));
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null) {
			bundle.putString("com.facebook.Session.state", session.state.name());
			bundle.putString("com.facebook.Session.token", session.accessToken);
			bundle.putStringArrayList("com.facebook.Session.permissions", new ArrayList<>(session.permissions));
		}
	}

	/**
	 * The token caching strategy is ignored, where the SDK caches the token through it; the
	 * session still reads the shared preferences, then takes state, token and permissions from the
	 * bundle.
	 */
	public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
		String state = bundle.getString("com.facebook.Session.state");
		if (state == null)
			return null;
		Session session = new Session(context);
		session.state = SessionState.valueOf(state);
		session.accessToken = bundle.getString("com.facebook.Session.token");
		session.permissions = bundle.getStringArrayList("com.facebook.Session.permissions");
		session.addCallback(callback);
		return session;
	}

	// Callbacks hear OPENING then OPENED on the calling thread.
	public void openForRead(OpenRequest request) {
		if (request.callback != null)
			addCallback(request.callback);
		if (request.permissions != null)
			permissions = new ArrayList<>(request.permissions);
		if (accessToken == null)
			accessToken = UUID.randomUUID().toString();
		cache.edit().putString("token", accessToken).putStringSet("permissions", new HashSet<>(permissions)).apply();
		setState(SessionState.OPENING);
		setState(SessionState.OPENED);
	}

	public void closeAndClearTokenInformation() {
		cache.edit().clear().apply();
		accessToken = null;
		setState(SessionState.CLOSED);
	}

	// Logins finish at once here, so no activity result is awaited.
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public List<String> getPermissions() {
		return permissions;
	}

	private void setState(SessionState newState) {
		state = newState;
		for (StatusCallback callback : new ArrayList<>(callbacks))
			callback.call(this, newState, null);
	}
}
