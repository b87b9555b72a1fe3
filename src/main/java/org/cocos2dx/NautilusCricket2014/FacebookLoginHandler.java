/*
 * Callback pair through which FacebookLogin reports a sign-in success or a failure message.
 */
package org.cocos2dx.NautilusCricket2014;

public interface FacebookLoginHandler {
	
	public void onLoginSucceeded();
	public void onLoginFailed(String message);

}
