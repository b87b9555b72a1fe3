/*
 * Ties a GameHelper to the activity lifecycle. onCreate builds it with this activity as its
 * listener, onStart and onStop connect and disconnect it, and activity results reach it after the
 * engine has handled them. The other public methods forward to the helper, so callers never hold
 * the helper itself.
 */
package org.cocos2dx.NautilusCricket2014;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Engine activity with a GameHelper that signs in to Google Play games on start. Subclasses hear
 * the outcome through onSignInSucceeded and onSignInFailed.
 */
public abstract class GoogleGPSBaseActivity extends Cocos2dxActivity implements GameHelper.GameHelperListener {
	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mHelper exists only from onCreate on, and onStart, onStop and the forwarding methods all
		// assume it is set.
		mHelper = new GameHelper(this);
		mHelper.setup(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHelper.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mHelper.onActivityResult(requestCode, resultCode, data);
	}

	public GameHelper getGameHelper() {
		return mHelper;
	}

	public GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	public void enableDebugLog(boolean enabled) {
		mHelper.enableDebugLog(enabled);
	}

	public void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	public void signOut() {
		mHelper.signOut();
	}
}
