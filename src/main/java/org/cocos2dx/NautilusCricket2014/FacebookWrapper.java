/*
 * Links the game's native code to the Facebook Graph API for friends, app requests and gifts.
 * Calls made on the game thread move to the UI thread through game.runOnUiThread to build Requests
 * or WebDialogs, and results go back through the native methods, which are queued on the game
 * thread with runOnGameThread. processAcceptRequests drives the incoming-request flow, ending in
 * fetchAppRequests, which keeps one invite and one gift per sender in the rank arrays and then
 * switches the profile scene. sendPendingRequests and sendAppRequest send invites in chunks of at
 * most 40 friends, and fields record where the next chunk starts.
 */
package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookWrapper {
	private static FacebookWrapper instance = null;
	/**
	 * Copied once in getInstance from NautilusCricket2014.instance, so the game activity must
	 * exist before the first getInstance call. It is package-visible because SendRequestTask reads
	 * it.
	 */
	static NautilusCricket2014 game = null;
	String userId;
	String userName  = "";
	/**
	 * Filled by loadFriends in the sorted friend order; friendIds and friendNames point to these
	 * same arrays afterwards, and sendPendingRequests indexes friendIds.
	 */
	String sortedFriendNames[] = null;
	String sortedFriendIds[] = null;
	String friendIds[] = null,friendNames[] = null;
	private String leaderboardNames[] = null;
	private String leaderboardIds[] = null,leaderboardAvatars[] = null;
	private int pendingCount= 0;
	private String[] rankNamesCache = null;
	private String[] rankIdsCache = null;
	private String[] rankAvatarsCache = null;
	private int retryCount=0;
	private final String leaderboardKey = "quiz_leaderboard";
	private final String leaderboardDbName = "quizleaderboarddb";
	private final String leaderboardCollectionName = "quiz_leaderboard_coll_name";
	private boolean leaderboardLoaded = false;
	private boolean giftLoaded = false;
	/**
	 * When true, the next successful request dialog counts as accepting a request: native code is
	 * told and mRequestId is deleted.
	 */
	private boolean waitingForRequestAccept = false;
	/**
	 * Checked in the deleteAppRequest callback, so the coin reward is granted once and the flag is
	 * then cleared.
	 */
	private boolean giftPending = false;
	Set<String> uniqueGameSenderIds = null;
	/**
	 * Scratch lists rebuilt on every fetchAppRequests call; the Sets record which senders were
	 * already seen.
	 */
	List<String> gameRequestIds = null,gameRequestNames = null,gameSenderIds = null;
	Set<String> uniqueGiftSenderIds = null;
	List<String> giftRequestIds = null,giftRequestNames = null,giftSenderIds = null;
	int friendCount = 0;
	private int leaderboardReady=0;
	private int mQuizAllTimeFBRank=0;
	private String mMessage="";
	String recipientsList="";
	String mRequestMessage="";
	private String mRequestId="";
	/**
	 * Parallel arrays of length rankCount, with game invites first (flag 1) and gifts after them
	 * (flag 0).
	 */
	private String[] rankNames = null;
	public void setRankNames(String[] rankNames) {
		this.rankNames = rankNames;
	}

	private String[] rankSenderIds = null;
	private String[] rankRequestIds=null;
	private int mRankisGameFlag[]=null;
	public void setRankFlags(int[] rankFlags) {
		mRankisGameFlag = rankFlags;
	}

	private int rankCount = 0;
	static public int requestBatchSize = 10;
	private List<GraphUser> friendGraphUsers=null;
	private String TAG = "FacebookWrapper";
	
	/**
	 * Sends a DELETE for the request id as a batch on the UI thread. The callback runs whatever
	 * the response is, and the reward is granted only while giftPending is set.
	 */
	private void deleteAppRequest(String requestId) {
		final Request request = new Request(
				Session.getActiveSession(), requestId,
				null, HttpMethod.DELETE, new Request.Callback()
				{
			public void onCompleted(Response response) {
				if(giftPending == true)
				{
					game.showMessage("You got 1000 coins..!!");
					nativegiftRuns4rAppAcceptRecieve();
					updateScoreOnGameThread();
					giftPending = false;
				}
			}
				});
		game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Request.executeBatchAsync(request);
			}
		});
	}
	
	private void clearLeaderboardLists(){
	}
	private void clearLeaderboardCache(){
	}
	
	public void setQuizAllTimeFBRank(int mQuizAllTimeFBRank) {
		Log.d("NautilusCricket2014","mQuizAllTimeFBRank:" + mQuizAllTimeFBRank);
		this.mQuizAllTimeFBRank = mQuizAllTimeFBRank;
	}

	ArrayList<String> friendIdList = null;
	/**
	 * Appends the player's own id so the list covers the player and the friends. A null list means
	 * the friend fetch failed, so the rank is reset to 0 instead.
	 */
	private void addUserIdToList(ArrayList<String> currentFriendList){
		if (currentFriendList!=null){
			currentFriendList.add(userId);
		}else{
			setQuizAllTimeFBRank(0);
		}
	}
	
	/**
	 * Opens the requests dialog with the message and a comma-separated list of recipient ids; it
	 * does nothing when there is no active session. Cancelling is silent, other errors show a
	 * retry hint, and a success is handled according to the message text.
	 */
	public void sendAppRequest(String message, final Activity activity, String recipients,Context context) {
		
		Bundle params = new Bundle();
		params.putString("message", message);
		params.putString("to",recipients);

		if (Session.getActiveSession() != null) {
			game.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					WebDialog requestDialog = new WebDialog.RequestsDialogBuilder (activity, Session.getActiveSession(), params)
					.setOnCompleteListener(new WebDialog.OnCompleteListener() {
						
						@Override
						public void onComplete(Bundle values, FacebookException error) {
				
							if (error!=null) {
								if (error instanceof FacebookOperationCanceledException) {
								}
								else{
									game.showMessage("Sending Failed , Try Again..!");
								}
							}
							else {
								// A missing "request" key means the dialog closed without sending
								// anything.
								final String requestId = values.getString("request");
								if (requestId != null) {
									if(waitingForRequestAccept == true)
									{
										nativeSetAcceptRequest();
										waitingForRequestAccept = false;										
										deleteAppRequest(mRequestId);
									}
									else
									{
										// The message text alone decides whether this was an
										// invite or a gift.
										if (message.equalsIgnoreCase("Check out this game!")) {
											// Chains the chunks: sendPendingRequests, with
											// mIsMoreRequestSend set, sends the next chunk
											// straight away. For 95 invites, starting at index 0,
											// this gives dialogs of 40, 40 and 15 recipients.
											if(mIsMoreAppRequest==true){
												mIsMoreAppRequest=false;
												mIsMoreRequestSend=true;
												sendPendingRequests(mIndexList, mRequestTotal, mNextRequestIndex);
											}else{
												game.showMessage("Sucessfully Sent Request ");
											}
										}
										else{
											nativegiftRuns4rAppAccept();
											updateScoreOnGameThread();
											game.showMessage("Sucessfully Sent Request ");
										}
									}
								}
							}
						}
						}).build();
					// Any exception from show is caught and ignored, so the dialog simply does not
					// appear.
					try {
						requestDialog.show();
					} catch (Exception e) {
					}
				}
			});
		}
		

	}
	private int[] mIndexList;
	private int mRequestTotal,mNextRequestIndex;
	private boolean mIsMoreAppRequest = false,mIsMoreRequestSend=false;
	private int mChunkSize=0;
	
	private final int MAX_REQ_PER_SEND = 40;
	/**
	 * Builds the next chunk of at most 40 recipients from friendIds, starting at mNextRequestIndex.
	 * Example: totalRequest 95 and requestIndex 40 leave 55, which is capped to 40 with more
	 * pending. Indexes in indexList refer to the friendIds order.
	 */
	public void sendPendingRequests(int[] indexList, int totalRequest, int requestIndex){
		recipientsList="";
		mIndexList = indexList;
		mRequestTotal = totalRequest;
		mNextRequestIndex = requestIndex;
		mIsMoreAppRequest = false;
		// Requires requestIndex <= totalRequest and an indexList holding at least totalRequest
		// entries. When the two are equal the chunk is 0 and the recipient list stays empty.
		mChunkSize = totalRequest - requestIndex;
		if(mChunkSize > MAX_REQ_PER_SEND){
			mChunkSize = MAX_REQ_PER_SEND;
			mIsMoreAppRequest = true;
		}
		Log.d(TAG,"mChunkSize::"+mChunkSize+","+requestIndex);
		for(int i = 0;i< mChunkSize;++i)
		{
			int index = indexList[mNextRequestIndex + i];
			// Every id is followed by a comma, including the last one.
			recipientsList = recipientsList + friendIds[index] + ",";
		}
		 
		mNextRequestIndex +=mChunkSize;
		
			Log.d(TAG,"mChunkSize::"+mChunkSize+",to::"+recipientsList+","+mIsMoreRequestSend);
		
 		mRequestMessage="Check out this game!";
 		// On the first call the flag is false, so this only prepares recipientsList and
 		// mRequestMessage for a caller such as SendRequestTask to send. Later chunks are sent here
 		// because sendAppRequest set the flag.
 		if (mIsMoreRequestSend) {
			Log.d(TAG,"explictRequest");
			sendAppRequest(mRequestMessage, game,recipientsList, game);
			mIsMoreRequestSend = false;
		}
	}
	
	/**
	 * Friend ids are fetched once and cached in friendIdList; later calls reuse the cache and only
	 * append the player id.
	 */
	public void loadFriendsForLeaderboard(){
		if (leaderboardReady==1){
			setQuizAllTimeFBRank(1);
		}else{
			if (friendIdList==null){
				game.runOnUiThread(new Runnable() {
		    		
		    		@Override
		    		public void run() {
		    			
		    		Request request = Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {

					@Override
					public void onCompleted(List<GraphUser> users,Response response) {
						// A failed request gives null users, which leaves friendIdList null, so
						// addUserIdToList resets the rank to 0.
						if (users!=null){ 
							int count = users.size(); 
												   
							  friendIdList = new ArrayList<String>(count);							  
							  for (int i = 0; i < users.size(); i++)
							  {	
								  
								  GraphUser aUser = users.get(i);
								  friendIdList.add(aUser.getId());								  							 
							  }
							  
							  
						}
						addUserIdToList(friendIdList);
					}
					});
		    		request.executeAsync();    		
		    	}
		    	});
			}else{
				addUserIdToList(friendIdList);
			}
		}
	}
	public static FacebookWrapper getInstance(){
		if(instance==null){
			instance = new FacebookWrapper();
			game = NautilusCricket2014.instance;
		}
		return instance;
	}

	private void updateScoreOnGameThread() {
       game.runOnGameThread(new Runnable() {
    	   @Override
           public void run() {
              nativeUpdateScore();
           }
       }); 
    }
	
	/**
	 * loadFriends is asynchronous, so this goes on without waiting for it. The native result
	 * chooses between removing the invite requests first and fetching every request directly.
	 */
	public void processAcceptRequests(){
		if(userName.equalsIgnoreCase(""))
		{
			loadUserProfile();
		}
		if(sortedFriendNames  == null){
			loadFriends();
		}
		boolean result = nativeAcceptFBRequest();
		
		if(result == true){
			deleteUnwantedRequests();
		}
		else{
		  String reqId = "/me/apprequests";
		  fetchAppRequests(reqId);
		}
	}
	/**
	 * Deletes every pending invite whose text is "Check out this game!" while keeping gifts, then
	 * refetches so the rank arrays show what remains.
	 */
	public void deleteUnwantedRequests(){
		
		Log.d(TAG,"deleteUnWantedRequests"+nativeAcceptFBRequest());
		game.runOnUiThread(new Runnable() {
    		
    		@Override
    		public void run() {
    		Session session = Session.getActiveSession();
			Request request = new Request(session, "/me/apprequests",
				    null,
				    HttpMethod.GET,
				    new Request.Callback() {
				        public void onCompleted(Response response) {
				            FacebookRequestError error= response.getError();
				        	GraphObject responseObj = response.getGraphObject();
				        	if(error == null && responseObj != null)
				        	{
				        		JSONObject jObj = responseObj.getInnerJSONObject();
				        		try{
				        		JSONArray jsonData = jObj.getJSONArray("data");
								int length = jsonData.length();
								for(int index = 0;index < length;++index)
								{
									JSONObject appRequestObj = (JSONObject)jsonData.get(index);
									
									String message = appRequestObj.getString("message");
									if (message.equalsIgnoreCase("Check out this game!")) {
										
									
									String requestId = appRequestObj.getString("id");
									Log.d(TAG,"I came here..!");
									deleteAppRequest(requestId);
									}
								}
								
				        		}catch(Exception ex){
				        			Log.d(TAG,""+ex);}
				        		String reqId = "/me/apprequests";
								fetchAppRequests(reqId);
							
				        	}
				        }
				}); 
				request.executeAsync();
    	}
		});
	}
	
	private String toDisplayName(String aFullName){
		return aFullName;
	}
	
	private void fetchAppRequests(final String reqId)
	{
		game.runOnUiThread(new Runnable() {
    		
    		@Override
    		public void run() {
				String appRequestAPI = reqId;
				final Session session = Session.getActiveSession();
				Request request = new Request(session, appRequestAPI,
				    null,
				    HttpMethod.GET,
				    new Request.Callback() {
				        public void onCompleted(Response response) {
				        	Log.d("NautilusCricket2014","getAppRequest:::" + response);
				            FacebookRequestError error= response.getError();
				        	GraphObject responseObj = response.getGraphObject();
				        	if(error == null && responseObj != null)
				        	{
				        		JSONObject jObj = responseObj.getInnerJSONObject();
				        		try
				        		{
				        			JSONArray jsonData = jObj.getJSONArray("data");
									Log.d("NautilusCricket2014","data::" + jsonData);
									int length = jsonData.length();
									{
										Log.d("NautilusCricket2014","length::" + getRankCount());
										uniqueGameSenderIds = new HashSet<String>();
										gameRequestIds = new ArrayList<String>();
										gameRequestNames = new ArrayList<String>();
										gameSenderIds = new ArrayList<String>();
										
										uniqueGiftSenderIds = new HashSet<String>();
										giftRequestIds = new ArrayList<String>();
										giftRequestNames = new ArrayList<String>();
										giftSenderIds = new ArrayList<String>();
										
										// Example: an invite from A, a second invite from A and a
										// gift from B. A's second invite is deleted, and the
										// result is [A invite with flag 1, B gift with flag 0],
										// size 2.
										for(int index = 0;index < length;index++)
										{
											JSONObject appRequestObj = (JSONObject)jsonData.get(index);
										
										String message = appRequestObj.getString("message");
											JSONObject sentBy = appRequestObj.getJSONObject("from");
										
										if (message.equalsIgnoreCase("Check out this game!")) {
											// Set.add returns false for a repeated sender, and
											// that duplicate request is deleted on the server.
											if(uniqueGameSenderIds.add(sentBy.getString("id")))
											{
												gameRequestIds.add(appRequestObj.getString("id"));
												gameRequestNames.add(sentBy.getString("name"));
												gameSenderIds.add(sentBy.getString("id"));
											}
											else
											{	
												deleteAppRequest(appRequestObj.getString("id"));
											}
										}
										else
										{
											if(uniqueGiftSenderIds.add(sentBy.getString("id")))
											{
												giftRequestIds.add(appRequestObj.getString("id"));
												giftRequestNames.add(sentBy.getString("name"));
												giftSenderIds.add(sentBy.getString("id"));
											}
											else
											{	
												deleteAppRequest(appRequestObj.getString("id"));
											}
										}
										}
										// The unique-sender counts equal the list sizes, because a
										// list entry is added only when its sender is new.
										int gameCount = uniqueGameSenderIds.size();
										int giftCount = uniqueGiftSenderIds.size();
										int size = gameCount + giftCount;
										setRankSenderIds(new String[size]);
										setRankNames(new String[size]);
										rankRequestIds = new String[size];
										setRankFlags(new int[size]);
										int resultIndex = 0;
										for(int index = 0;index < gameCount;index++,resultIndex++)
										{
											rankRequestIds[resultIndex] = gameRequestIds.get(index);
											getRankSenderIds()[resultIndex] = gameSenderIds.get(index);
											getRankNames()[resultIndex] = toDisplayName(gameRequestNames.get(index));
											mRankisGameFlag[resultIndex] = 1;
										}
										for(int index = 0;index < giftCount;index++,resultIndex++)
										{
											rankRequestIds[resultIndex] = giftRequestIds.get(index);
											getRankSenderIds()[resultIndex] = giftSenderIds.get(index);
											getRankNames()[resultIndex] = toDisplayName(giftRequestNames.get(index));
											mRankisGameFlag[resultIndex] = 0;
										}
										
										setRankCount(size);
										gameRequestIds = null;
										gameRequestNames = null;
										gameSenderIds = null;
										uniqueGiftSenderIds = null;
										giftRequestIds = null;
										giftRequestNames = null;
										giftSenderIds = null;
										// The scene switches only after the arrays are complete,
										// so native code reads consistent data.
										switchProfileScene();
									}
				        		}catch (JSONException e)
								{
								Log.d("NautilusCricket2014","getRequestIds:::JSONException");
								e.printStackTrace();
								}
							}
				        	else
				        	{
				        		// Even on a Graph error the scene switches, and native code is
				        		// told the accept step is finished.
				        		switchProfileScene();
								nativeSetAcceptRequest();
								Log.d("NautilusCricket2014","error:::"+error+"graphObject::"+responseObj);
				        	}
				        }
				            
				    });
				request.executeAsync();
    	}
		});
	}
	public int getRankCount()
	{
		return rankCount;
	}
	public void setRankCount(int count){
		rankCount = count;
	}

	public String[] getRankNames() {
		return rankNames;
	}
	
	public void setRankSenderIds(String[] rankSenderIds) {
		this.rankSenderIds = rankSenderIds;
	}
	
	public String[] getRankSenderIds() {
		return rankSenderIds;
	}
	
	
	public void switchProfileScene()
	{
		Log.d("NautilusCricket2014","switchProfile");
		game.runOnGameThread(new Runnable() {
	           public void run() {
	              nativeSwitchFBProfileScene();
	           }
	       }); 
	}
	/**
	 * Fills in the profile first if no name is known yet, then hands off to the leaderboard friend
	 * load.
	 */
	public void loadLeaderboard()
	{
		Log.d("NautilusCricket2014","loading leader board");
			if(userName.equalsIgnoreCase(""))
			{
				loadUserProfile();
			}
			this.clearLeaderboardLists();
			this.clearLeaderboardCache();
			loadFriendsForLeaderboard();
	}
	
	/**
	 * Does nothing until FacebookLogin has fetched a user; it then loads a 160-pixel avatar keyed
	 * by the user id.
	 */
	public void loadUserProfile()
	{
		FBUser currentUser = FacebookLogin.getCurrentUser();
		if(currentUser != null)
		{
			Log.d("NautilusCricket2014","load User Profile");
			userId = currentUser.getId();
			userName = toDisplayName(currentUser.getName());
			ImageUtilities imgUtils = new ImageUtilities(game);
			String imgUrl = "https://graph.facebook.com/" + userId + "/picture?width=160&height=160";
			imgUtils.loadImage(imgUrl, userId ,true);
		}
	}
	
	/**
	 * Requires an active session when called, because it is captured here and checked on the UI
	 * thread. Friends are sorted, stored in the parallel arrays, and their 50-pixel avatars are
	 * requested.
	 */
	public void loadFriends() {
		Log.d("NautilusCricket2014","loadFBFriends");
		Bundle params = new Bundle();
		params.putString("fields","friends.fields(id),friends.fields(name)");
		final Session activeSession = Session.getActiveSession();
	    game.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			if (activeSession.isOpened()){    		
    				Request.newMyFriendsRequest(activeSession, new Request.GraphUserListCallback() {
	    				@Override
	    				public void onCompleted(List<GraphUser> users,Response response) {
	    					if (users!=null){
	    						if (users.size()>0) {
	    		    				// Compares only the first character by char code, so names
	    		    				// must be non-empty and uppercase letters sort before
	    		    				// lowercase ones. Collections.sort is stable, so Graph order
	    		    				// "Amy", "Bob", "Alice" becomes "Amy", "Alice", "Bob".
	    		    				Collections.sort(users, new Comparator() {
	    		    					
	    		    					// orders users by the first letter of their name
	    		    					private int compareNames(GraphUser u1,GraphUser u2 ){
	    		    						int score=0;
	    		    						if (u1.getName().charAt(0) >u2.getName().charAt(0))
	    		    							score = 1;
	    		    						else if (u1.getName().charAt(0) <u2.getName().charAt(0))
	    		    							score = -1;
	    		    						
	    		    						return score;
	    		    					}
	    		    					
	    		    					public int compare(Object o1, Object o2) {
	    		    						return compareNames((GraphUser)o1, (GraphUser)o2);
	    		    					}
	    		    					});
	    		    				friendGraphUsers = users;
	    		    				friendCount = users.size();  		    				
	    		    				sortedFriendIds = new String[friendCount];
	    		    				sortedFriendNames = new String[friendCount]; 
	    		    				ImageUtilities imgUtils = new ImageUtilities(game);
	    		    				 friendIdList = new ArrayList<String>(friendCount);
	    		    				  
	    		    				  for (int i = 0; i < friendCount; i++)
	    		    				  {	
	    		    					  
	    		    					  GraphUser aUser = users.get(i);
	    		    					  sortedFriendNames[i] = toDisplayName(aUser.getName());
	    		    					  sortedFriendIds[i] = aUser.getId();
	    		    					  friendIdList.add(aUser.getId());
	    		    					  String imgUrl = "https://graph.facebook.com/" + sortedFriendIds[i] + "/picture?width=50&height=50";
	    		    					  imgUtils.loadImage(imgUrl,sortedFriendIds[i],false);
	    		    					  
	    		    					  
	    		    				  }
	    		    			}
	    					}
	    					// Also runs when users is null or empty, and then keeps whatever
	    					// arrays the previous load left, null on a first failure.
	    					friendIds = sortedFriendIds;
	    					friendNames = sortedFriendNames;
	    				}
    				
    			}).executeAsync();    		
    	}
    	}
    	});		
	}
    /**
     * Implemented in the game's native library through JNI; each call goes straight to native code
     * on the calling thread.
     */
    public native void nativeUpdateScore();
    public native boolean nativeAcceptFBRequest();
    private native void nativeSwitchFBProfileScene();
    public native void nativeSetAcceptRequest();
    public native void nativegiftRuns4rAppAccept();
    public native void nativegiftRuns4rAppAcceptRecieve();
	final native void nativeSwitchQuizLevelSelectionScene();
}
