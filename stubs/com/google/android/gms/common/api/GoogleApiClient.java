// Stand-in for Google Play services' GoogleApiClient: connect() connects at once (calling back on the caller's thread) when services are available and a player is set in standin.PlayServices.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import standin.PlayServices;

public final class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		/**
		 * The API is not recorded, where the real client connects only the APIs added.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, failedListener);
		}
	}

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private volatile boolean connected;

	private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		if (connected) {
			return;
		}
		int status = PlayServices.availability;
		// With no player set, success becomes SIGN_IN_REQUIRED, in place of the sign-in the real
		// service asks for.
		if (status == ConnectionResult.SUCCESS && PlayServices.currentPlayer == null) {
			status = ConnectionResult.SIGN_IN_REQUIRED;
		}
		if (status != ConnectionResult.SUCCESS) {
			failedListener.onConnectionFailed(new ConnectionResult(status));
			return;
		}
		connected = true;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
