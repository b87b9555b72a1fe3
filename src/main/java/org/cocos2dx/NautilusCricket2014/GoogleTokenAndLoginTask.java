/*
 * Runs GoogleAuthUtil.getToken for one account and scope on the AsyncTask background thread, then
 * continues on the main thread in onPostExecute. A missing token there becomes callback code 9
 * with an empty data string and an empty id.
 */
package org.cocos2dx.NautilusCricket2014;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

/**
 * Gets a token for the chosen Google account and scope off the main thread, then goes on with the
 * Google login, or reports 9 when no token could be had.
 */
public class GoogleTokenAndLoginTask extends AsyncTask<Void, Void, String> {
	private static final String TAG = "GoogleTokenAndLoginTask";

	private final NautilusCricket2014 mActivity;
	private final String mScope;
	private final String mEmail;

	public GoogleTokenAndLoginTask(NautilusCricket2014 activity, String scope, String email) {
		mActivity = activity;
		mScope = scope;
		mEmail = email;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// A GoogleAuthException is logged and turned into a null token, which onPostExecute
			// treats as failure.
			return GoogleAuthUtil.getToken(mActivity, mEmail, mScope);
		} catch (GoogleAuthException e) {
			Log.e(TAG, "getToken failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String token) {
		if (token != null) {
			// The token itself is not passed on. postGGPSSignin receives an empty string.
			AzureManager.postGGPSSignin("");
		} else {
			AzureManager.handleCallBack(9, "Unable to communicate with server, please check your network connection and try again.", "", "");
		}
	}
}
