/*
 * Holds process-wide Facebook user state, reached through getInstance: a login flag, the Graph
 * user, the friend list and the request bookkeeping fields. setLoggedIn(false) drops the user and
 * the friends. clear() resets all fields and also discards the singleton, so the next getInstance
 * builds a fresh object. The static key getters return fixed strings that callers can use as
 * storage keys.
 */
package org.cocos2dx.NautilusCricket2014;

import com.facebook.model.GraphUser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class FacebookUser  {

	//Singleton
	private static FacebookUser instance = null;
	/**
	 * Created on the first call and reused until clear() drops it.
	 */
	public static FacebookUser getInstance(){
		if(instance == null) {instance= new FacebookUser(); }
		return instance;
	}
	
	
	private boolean loggedIn = false;

	private String userKey = null;
	private GraphUser currentGraphUser;
	private List<GraphUser> friends;
	private List<JSONObject> friendJsons;
	private boolean friendsLoaded = false;
	private String pendingRequestId = null;
	private String pendingRequestMessage = null;

	public static String getCurrentFbUserKey() {
		return "current_fb_user";
	}
	
	public static String getFriendsKey() {
		return "friends";
	}

	public static String getLoggedInKey() {
		return "logged_in";
	}
	
	public void setCurrentGraphUser(GraphUser user) {
		currentGraphUser = user;
	}

	public void setFriends(List<GraphUser> friends) {
		this.friends = friends;
		
	}
	
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
		// Logging out also drops the user and the friend list, so stale data cannot outlive the
		// session.
		if(!loggedIn) {
			setCurrentGraphUser(null);
			setFriends(null);
		}
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public GraphUser getCurrentGraphUser() {
		return currentGraphUser;
	}
	/**
	 * Returns "" when no user or no name is set, so callers never get null.
	 */
	public String getCurrentUserName()
	{
		if(currentGraphUser != null && currentGraphUser.getName() != null)
		{
			return currentGraphUser.getName();
		}
		return "";
	}

	public List<GraphUser> getFriends() {
		return friends;
	}

	/**
	 * Each friend's raw JSON text is added to a set, so identical entries collapse into one.
	 * setFriends must have supplied a list first.
	 */
	public Set<String> getFriendsJsonSet() {
		Set<String> friendsJson = new HashSet<String>();
		for (GraphUser fr : friends) {
			friendsJson.add(fr.getInnerJSONObject().toString());
		}
		return friendsJson;
	}
	
	public void clear()
	{
		loggedIn = false;
		userKey = null;
		currentGraphUser = null;
		this.friends = null;
		this.friendJsons = null;
		pendingRequestId = null;
		pendingRequestMessage = null;
		friendsLoaded = false;
		
		// Any caller still holding the old reference keeps a cleared object that getInstance no
		// longer returns.
		instance = null;
	}
}
