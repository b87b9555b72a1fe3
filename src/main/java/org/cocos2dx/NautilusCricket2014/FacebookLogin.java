/*
 * Runs a Facebook sign-in as its own activity: onCreate restores or creates the active Session,
 * then login() opens it, and statusCallback receives each state change. When the session opens, a
 * "me" Graph request fills the static currentUser and reports success to the static loginHandler,
 * then the activity finishes. A close carrying an exception is turned into a readable message and
 * reported as a failure. The handler must be set through setFacebookLoginHandler before the
 * activity starts, because the request callbacks call it directly. The static fields let other
 * classes read the user after the activity has finished.
 */
package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;

public class FacebookLogin extends Activity {
	/**
	 * Shared by every instance and set from outside, so the outcome goes to whoever registered
	 * last.
	 */
	private static FacebookLoginHandler loginHandler = null;
	private static String TAG = "FacebookLogin";
	public static FacebookLogin instance= null;
	/**
	 * Stays null until the first successful "me" request; FacebookWrapper.loadUserProfile reads it
	 * through getCurrentUser.
	 */
	private static FBUser currentUser = null;

	private interface LoginSuccessHandler
	{
		public void onSuccess();
	}

	/**
	 * Does nothing when there is no active session; otherwise the Graph request runs
	 * asynchronously, and both outcomes notify the handler and close the activity.
	 */
	private void fetchCurrentUserDetails()
	{
		final Session session = Session.getActiveSession();
		if (session != null)
		{
			Log.d(TAG,"getCurrentUserDetails");
			Request.newMeRequest(session, new Request.GraphUserCallback() {
	
				@Override
				public void onCompleted(GraphUser user, Response response) {
					FacebookRequestError error = response.getError();
					if (error == null) 
					{
						// An existing FBUser is updated in place rather than replaced, so a later
						// login overwrites its id and name.
						if(currentUser == null)
						{
							currentUser = new FBUser();
						}
						currentUser.setId(user.getId());
						currentUser.setName(user.getName());
	
						loginHandler.onLoginSucceeded();
	
						finish();
					}
					else
					{
						// The Graph error text is passed on unchanged as the failure message.
						loginHandler.onLoginFailed(error.getErrorMessage());
						finish();
					}
				}
			}).executeAsync();
		}
	}
	
	public static FBUser getCurrentUser()
	{
		return currentUser;
	}
	
	/*
	 *login failure is returned if a different app signature is used to login to Facebook
	 *login cancellation is returned if the user clicks on the cancel button
	 *unknown error
	 */
	public static void setFacebookLoginHandler(FacebookLoginHandler handler)
	{
		loginHandler = handler;
	}
	
	
	/**
	 * Compared ignoring case, trailing space included, against the whole exception message.
	 */
	private final String hashMismatchMessage = "remote_app_id does not match stored id ";
	
	public String getLoginErrorMessage(Exception exception)
	{
		// The class must match exactly, so a subclass of FacebookOperationCanceledException, or a
		// null exception, gets the unknown-error text. A cancel whose message equals
		// hashMismatchMessage gives "Hash Key Not Matched", and a cancel with any other message or
		// a null message gives the user-cancelled text.
		if(exception != null && exception.getClass() == FacebookOperationCanceledException.class)
		{
			if(exception.getMessage() != null && 
					exception.getMessage().equalsIgnoreCase(hashMismatchMessage))
				{
					return "Hash Key Not Matched";
				}
				else
				{
					return "User cancelled Facebook login";
				}
			}
		else
		{
			return "There was an unknown error while logging into Facebook. Please try again";
		}
	}
	
	/**
	 * Registered when the session is opened or restored, and again in onStart, so it may be called
	 * for several state changes of one login.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (exception != null) {
				Log.d(TAG, "SessionState changed exception: " + exception + " hash code: " + exception.hashCode());
			}	

			if (state.isOpened()) {
				new LoginSuccessHandler() {
					@Override
					public void onSuccess() {
						fetchCurrentUserDetails();
					}
				}.onSuccess();
			}
			else
			{	
				// A close without an exception reports nothing and leaves the activity open.
				if(state.isClosed())
				{
					String exceptionMessage = "";
					
					if(exception != null)
					{
						exceptionMessage = getLoginErrorMessage(exception);

						if(loginHandler != null)
						{
							loginHandler.onLoginFailed(exceptionMessage);
							finish();
						}
					}
				}
			}
				
		}
	};
	/**
	 * A session that exists but is neither opened nor closed is opened here with the basic_info
	 * permission; any other case goes to openActiveSession with the login UI allowed.
	 */
	public void login(){
		Session session = Session.getActiveSession();
		if (session != null && !session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(this)
					.setCallback(statusCallback).setPermissions(Arrays.asList("basic_info")));
		} else {
			Session.openActiveSession(this, true, statusCallback);
		}
	}
	
	/**
	 * Lets a host activity pass results on; it requires an active session.
	 */
	public void forwardActivityResult(int requestCode,int responseCode,Intent data)
	{
		Session.getActiveSession().onActivityResult(this,requestCode,responseCode,data);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK needs this result to finish a login that went through the Facebook app or a
		// login dialog.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This returns a session only when a token is cached; otherwise the fallback below
		// restores one from the saved state or creates a new one.
		Session session = Session.openActiveSessionFromCache(this);
		// Only the first created activity is kept in instance, until it is destroyed.
		if(instance==null)
				instance=this;
		if (session != null)
		{
			Session.setActiveSession(session);
		}
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			// A cached token means the session can be opened for reading without asking the user.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
			}
		}
		
		// Called on every creation, even after the session above has already started opening.
		login();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets restoreSession in onCreate rebuild the session after the activity is recreated.
		Session.saveSession(Session.getActiveSession(), outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Session s = Session.getActiveSession();
		// The callback is attached only while the activity is started and is removed again in
		// onStop.
		if (s != null)
			s.addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session s = Session.getActiveSession();
		if (s != null)
			s.removeCallback(statusCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}
}
