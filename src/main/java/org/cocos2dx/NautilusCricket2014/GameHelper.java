/*
 * Wraps one GoogleApiClient with the Games and Plus APIs on behalf of an activity. setup builds
 * the client, and the client's connection callbacks come back to this object, which passes them to
 * the listener as sign-in success or failure. onStart connects unless signOut has cleared
 * mConnectOnStart, and onStop always disconnects. beginUserInitiatedSignIn sets the flag again,
 * then either reports success or connects.
 */
package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Keeps an activity's Google Play games client: connects it on start, disconnects it on stop and
 * tells the listener whether sign-in succeeded.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private static final String TAG = "GameHelper";

	private Activity mActivity;
	private GameHelperListener mListener;
	private GoogleApiClient mGoogleApiClient;
	private boolean mDebugLog = false;
	// Cleared by signOut, so that a player who signed out stays signed out on the next start.
	private boolean mConnectOnStart = true;

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * setup must run before every other method except enableDebugLog, since they all use
	 * mGoogleApiClient. Passing this twice to the builder routes both kinds of connection callback
	 * here.
	 */
	public void setup(GameHelperListener listener) {
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity, this, this).addApi(Games.API).addApi(Plus.API).build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		mConnectOnStart = true;
		// A client that is already connected reports success at once, rather than through
		// onConnected.
		if (mGoogleApiClient.isConnected()) {
			mListener.onSignInSucceeded();
		} else {
			mGoogleApiClient.connect();
		}
	}

	public void signOut() {
		debugLog("signOut");
		mConnectOnStart = false;
		mGoogleApiClient.disconnect();
	}

	public void onStart(Activity act) {
		mActivity = act;
		if (mConnectOnStart) {
			mGoogleApiClient.connect();
		}
	}

	/**
	 * This disconnect ignores mConnectOnStart, so only the flag decides whether the next onStart
	 * connects again.
	 */
	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	// Sign-in here starts no activity of its own, so no result belongs to it.
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		debugLog("onActivityResult: request " + requestCode + ", response " + responseCode);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Every failure goes straight to onSignInFailed with no resolution attempt, so an error
		// the user could resolve also ends the sign-in.
		debugLog("onConnectionFailed: " + result.getErrorCode());
		mListener.onSignInFailed();
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}
}
