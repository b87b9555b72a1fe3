package org.cocos2dx.NautilusCricket2014;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is responsible for handling the communication with azure
 * mobile services.
 */

public class AzureManager {
	/**
	 * Must be assigned before any fetch method is called, since every one of them calls it without
	 * a null check.
	 */
	public static MobileServiceClient mobileClient;
	public static String stringData;
	
	/**
	 * Must be set before fetchPreviousGameEventLeaderBoard runs, because every outcome of that
	 * method, including failures, is posted through queueEvent.
	 */
	private static GLSurfaceView glSurfaceView;
	private final static String logTag = AzureManager.class.getSimpleName();
    private static JSONObject currentUserData = null;
    /**
     * "na" is the value that means no id has been set. fetchUserGiftsAndFriendRequestsCount and
     * fetchUserRankChallengeMode refuse to call the service while it holds this value.
     */
    private static String userId = "na";
    /**
     * Sent to the server unchanged, so -1 goes out if no entity id has been set.
     */
    private static int entityId = -1;
    private static String authKey = "";
    private static int loginType = -1;
    private static String lastResponse = "";
	
    private static FacebookSessionStatusCallback facebookStatusCallback = new FacebookSessionStatusCallback();
    public static int requestCode = 9999;
    public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
    
    /**
     * Asks the server for the previous game event's details and its top players. The result
     * reaches the UI through callbackLeaderBoardResults on the GL thread: 113 on success, 114 on
     * any failure.
     */
    public static void fetchPreviousGameEventLeaderBoard(int topPlayersCount, boolean isStaging) {
    	try {
    		// Creating jsonObject for storing parameters
    		final JsonObject jsonObject = new JsonObject();
    		jsonObject.addProperty("topPlayersCount", topPlayersCount);
    		
    		showDebuglog(logTag, "[FetchPreviousGameEventLeaderBoard] jsonObject: " + jsonObject);
    		
    		// Calling client api
    		showDebuglog(logTag, "[fetchPreviousGameEventLeaderBoard] calling client api");
    		// With isStaging the same request goes to a separate service, whose name is the base
    		// name plus "Staging".
    		String stringServiceName = "FetchPreviousGameEventLeaderBoard";
    		if(isStaging)
    		{
    			stringServiceName = "FetchPreviousGameEventLeaderBoardStaging";
    		}
    		mobileClient.invokeApi(stringServiceName,
					jsonObject,
					new ApiJsonOperationCallback() {
						@Override
						public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) { // When getting response from azure service 
							// A transport error gets its own message. Parse failures further down
							// use the same code 114 but the network message.
							if (exception != null) {
								// Updating ui with error information.
				    			glSurfaceView.queueEvent(new Runnable() {
				        			@Override
				        			public void run() {
				        				callbackLeaderBoardResults(114, "No Data found for previous events", -1, -1, -1, "", "", "", "", "", false);
				        			}
				        		});
							} else {
							    try {
							    	JsonObject resultJsonObject = result.getAsJsonObject();
							    	
							    	// For parsing the result from the server.
							    	JsonObject gameEventModel = resultJsonObject.get("gameEventDetails").getAsJsonObject();
							    	
							    	// Each field falls back to a default when get(...) yields null
							    	// for its key. Text fields default to "na", numbers to 0 and
							    	// isParticipant to false, so a partial record still reaches
							    	// the UI.
							    	final JSONObject jsonGameEventModelObject = new JSONObject();
							    	jsonGameEventModelObject.put("id", gameEventModel.get("id") != null ? gameEventModel.get("id").getAsString(): "na");
							    	jsonGameEventModelObject.put("title", gameEventModel.get("title") != null ? gameEventModel.get("title").getAsString(): "na");
							    	jsonGameEventModelObject.put("description", gameEventModel.get("description") != null ? gameEventModel.get("description").getAsString(): "na");
							    	jsonGameEventModelObject.put("reward", gameEventModel.get("reward") != null ? gameEventModel.get("reward").getAsString(): "na");
							    	jsonGameEventModelObject.put("prizeImage", gameEventModel.get("prizeImage") != null ? gameEventModel.get("prizeImage").getAsString(): "na");
							    	jsonGameEventModelObject.put("leaderBoardCriteria", gameEventModel.get("leaderBoardCriteria") != null ? gameEventModel.get("leaderBoardCriteria").getAsInt(): 0);
							    	jsonGameEventModelObject.put("gameModeAbv", gameEventModel.get("gameModeAbv") != null ? gameEventModel.get("gameModeAbv").getAsInt(): 0);
							    	jsonGameEventModelObject.put("progress", gameEventModel.get("progress") != null ? gameEventModel.get("progress").getAsInt(): 0);
							    	jsonGameEventModelObject.put("startsAt", gameEventModel.get("startsAt") != null ? gameEventModel.get("startsAt").getAsString(): "na");
							    	jsonGameEventModelObject.put("endsAt", gameEventModel.get("endsAt") != null ? gameEventModel.get("endsAt").getAsString(): "na");
							    	jsonGameEventModelObject.put("isParticipant", gameEventModel.get("isParticipant") != null ? gameEventModel.get("isParticipant").getAsBoolean(): false);
							    	jsonGameEventModelObject.put("participantStartDate", gameEventModel.get("participantStartDate") != null ? gameEventModel.get("participantStartDate").getAsString(): "na");
							    	jsonGameEventModelObject.put("systemDate", gameEventModel.get("systemDate") != null ? gameEventModel.get("systemDate").getAsString(): "na");
							    	jsonGameEventModelObject.put("timeDifferenceInSeconds", gameEventModel.get("timeDifferenceInSeconds") != null ? gameEventModel.get("timeDifferenceInSeconds").getAsDouble(): 0);
									
									// ---------- Start Leader Board Results ----------//
									JsonArray resultleaderBoardResultsArray =  resultJsonObject.get("leaderBoardResults").getAsJsonArray();

									final JSONArray jsonLeaderBoardResultsArray = new JSONArray();
									// An empty leaderBoardResults array still succeeds with code
									// 113 and an empty "topPlayers" list.
									for (int i = 0; i < resultleaderBoardResultsArray.size(); i++) {
										JsonObject record = resultleaderBoardResultsArray.get(i).getAsJsonObject();
										
										JSONObject jsonObject = new JSONObject();
										// The server keys id_fk and entityId_fk are renamed to id
										// and entityId for the UI.
										jsonObject.put("id", record.get("id_fk") != null ? record.get("id_fk").getAsString(): "-");
										jsonObject.put("entityId", record.get("entityId_fk") != null ? record.get("entityId_fk").getAsInt(): 0);
										jsonObject.put("fullname", record.get("fullname") != null ? record.get("fullname").getAsString(): "-");
										jsonObject.put("facebookDPID", record.get("facebookDPID") != null ? record.get("facebookDPID").getAsString(): "NA");
										jsonObject.put("googleDPID", record.get("googleDPID") != null ? record.get("googleDPID").getAsString(): "NA");
										jsonObject.put("rank", record.get("rank") != null ? record.get("rank").getAsInt(): 0);
										// The score is kept as text, with "0" as its default
										// rather than 0.
										jsonObject.put("score", record.get("score") != null ? record.get("score").getAsString(): "0");
										
										jsonLeaderBoardResultsArray.put(jsonObject);
									}
									final JSONObject jsonLeaderBoardResultsObject = new JSONObject();
									jsonLeaderBoardResultsObject.put("topPlayers", jsonLeaderBoardResultsArray);
									
							    	glSurfaceView.queueEvent(new Runnable() {
				        				@Override
				        				public void run() {
				        					try {
				        						// The same JSON is built twice, once for the log and
				        						// once for the callback. gameEventDetails is wrapped
				        						// in a one-element array.
				        						showDebuglog(logTag, "[FetchPreviousGameEventLeaderBoard] gameEventDetails: " + new JSONObject().put("gameEventDetails", new JSONArray().put(jsonGameEventModelObject)).toString());
				        						showDebuglog(logTag, "[FetchPreviousGameEventLeaderBoard] topPlayers: " + new JSONObject().put("topPlayers", jsonLeaderBoardResultsArray).toString());
				        						// Updating ui with result information.
				        						callbackLeaderBoardResults(113, "", -1, -1, -1, "", new JSONObject().put("gameEventDetails", new JSONArray().put(jsonGameEventModelObject)).toString(), 
				        								"", "", new JSONObject().put("topPlayers", jsonLeaderBoardResultsArray).toString(), false);
				        					} catch (Exception exception) {
				        						//Unable To Communicate With Server
				        						// Updating ui with error information.
				        		    			callbackLeaderBoardResults(114, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", false);
				        		    			// Errors while building the JSON on the render
				        		    			// thread still send the UI a 114, so the screen is
				        		    			// never left waiting.
				        		    			exception.printStackTrace();
				        					}
				        				}
				        			});
							    	// ---------- End Leader Board Results ----------//
							    } catch (Exception ex) {
							    	ex.printStackTrace();
					    			//Unable To Communicate With Server
			    			    	glSurfaceView.queueEvent(new Runnable() {
			        					@Override
			        					public void run() {
			        						// Updating ui with error information.
			        		    			callbackLeaderBoardResults(114, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", false);
			        					}
			        				});
							    }
							}
						}
					});
    	} catch (Exception ex) {
    		// This catches failures that happen before the request is sent, for example a null
    		// mobileClient.
    		ex.printStackTrace();
			//Unable To Communicate With Server
	    	glSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					// Updating ui with error information.
					callbackLeaderBoardResults(114, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", false);
				}
			});
    	}
    	
	}
    
    /**
     * Reports to callbackId with 148 and the JSON
     * {"RCPLLeaderBoardTime":[{currentTime,resetTime,headerText}]}, or with 149 on any failure. A
     * null result also counts as a failure.
     */
    public static void fetchRCPLLeaderBoardTime(final String callbackId) {
    	// Calling client api
		mobileClient.invokeApi("FetchRCPLLeaderBoardTime",
				new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) { // When getting response from azure service 
						if (exception != null) {
							//Unable To Communicate With Server
			    			handleCallBack(149, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						} else if (result != null) {
						    try {
							    	JsonObject resultJsonObject = result.getAsJsonObject();
									
							    	// ---------- Start Leader Board details ----------//
									final JSONArray jsonClanArray = new JSONArray();
							    	final JSONObject jsonObject = new JSONObject();
							    	// A missing field becomes "-".
							    	jsonObject.put("currentTime", resultJsonObject.get("currentTime") != null ? resultJsonObject.get("currentTime").getAsString(): "-");
							    	jsonObject.put("resetTime", resultJsonObject.get("resetTime") != null ? resultJsonObject.get("resetTime").getAsString(): "-");
							    	jsonObject.put("headerText", resultJsonObject.get("headerText") != null ? resultJsonObject.get("headerText").getAsString(): "-");
									
							    	jsonClanArray.put(jsonObject);
							    	final JSONObject jsonRCPLLeaderBoardObject = new JSONObject();
							    	jsonRCPLLeaderBoardObject.put("RCPLLeaderBoardTime", jsonClanArray);
									
									handleCallBack(148, "", jsonRCPLLeaderBoardObject.toString(), callbackId);
						    } catch (Exception ex) {
						    	showDebuglog(logTag, "RCPLLeaderBoardTime ex" + ex);
						    	ex.printStackTrace();
						    	//Unable To Communicate With Server
						    	handleCallBack(149, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						    }
						} else {
				    		showDebuglog(logTag, "RCPLLeaderBoardTime result is null");
				    		handleCallBack(149, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
					}
				});
	}
	
	/**
	 * Asks for noOfFriends random players for the current userId. Codes: 30 on success, 31 on
	 * failure, 32 when the list is empty.
	 */
	public static void fetchRandomFriends(int noOfFriends, final String callbackId) {
		final JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Id", userId);
		jsonObject.addProperty("FriendsCount", noOfFriends);
		
		// Calling client api
		showDebuglog(logTag, "[fetchRandomFriends] calling client api");
		mobileClient.invokeApi("FetchRandomFriends",
				jsonObject,
				new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) { // When getting response from azure service 
						if (exception != null) {
							//Unable To Communicate With Server
			    			handleCallBack(31, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						} else {
						    try {
						    	JsonArray jsonArray = result.getAsJsonArray();
						    	// An empty result is not an error. It sends 32 with a message
						    	// meant to be shown to the player.
						    	if (jsonArray.size() == 0) {
						    		handleCallBack(32, "No players available at this moment. Please try again later!", "", callbackId);
						    	} else {
									final JSONArray jsonFriendsArray = new JSONArray();
							    	
							    	for (int i = 0; i < jsonArray.size(); i++) {
									    JsonObject jsonRecordObject = jsonArray.get(i).getAsJsonObject();
									    JSONObject jsonFriendRequestObject = new JSONObject();
									    // No defaults are used here. If reading any one record
									    // throws, the catch sends 31 and the whole list is
									    // dropped.
									    jsonFriendRequestObject.put("id", jsonRecordObject.get("id").getAsString());
									    jsonFriendRequestObject.put("entityId", jsonRecordObject.get("entityId").getAsInt());
									    jsonFriendRequestObject.put("fullname", jsonRecordObject.get("fullname").getAsString());
									    jsonFriendRequestObject.put("facebookDPID", jsonRecordObject.get("facebookDPID").getAsString());
									    jsonFriendRequestObject.put("googleDPID", jsonRecordObject.get("googleDPID").getAsString());
									    
									    jsonFriendsArray.put(jsonFriendRequestObject);
									}
									final JSONObject jsonFriendRequestsObject = new JSONObject();
									jsonFriendRequestsObject.put("RandomFriendSearchResult", jsonFriendsArray);
									
									handleCallBack(30, "", jsonFriendRequestsObject.toString(), callbackId);
						    	}
						    } catch (Exception ex) {
						    	//Unable To Communicate With Server
						    	handleCallBack(31, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						    }
						}
					}
				});
	}
	
	/**
	 * Fetches the user's friends and saves them to a file chosen by userRelationsUpdateType. The
	 * callback gets only a status code: 45 saved, 46 failure, 47 empty. The list itself is not
	 * sent.
	 */
	public static void fetchUserFriends(final int userRelationsUpdateType, final String callbackId) {
		showDebuglog(logTag, "[fetchUserFriends] called");
		
		try {
			// Creating jsonObject for storing parameters
			final JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("Id", userId);
			jsonObject.addProperty("UserRelationsUpdateType", userRelationsUpdateType);
			jsonObject.addProperty("EntityId", entityId);
			
			// Calling client api
			showDebuglog(logTag, "[fetchUserFriends] calling client api");
			mobileClient.invokeApi("FetchUserFriends",
					jsonObject,
					new ApiJsonOperationCallback() {
						@Override
						public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) { // When getting response from azure service 
							if (exception != null) {
								//Unable To Communicate With Server
				    			handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
							} else {
							    try {
							    	JsonArray jsonArray = result.getAsJsonArray();
							    	// When the list is empty, no file is written.
							    	if (jsonArray.size() == 0) {
							    		// Updating ui with information.
								    	handleCallBack(47, "", "", callbackId);
							    	} else {
							    		showDebuglog(logTag, "[fetchUserFriends] jsonArray: " + jsonArray);
										final JSONArray jsonFriendsArray = new JSONArray();
								    	
								    	for (int i = 0; i < jsonArray.size(); i++) {
											JsonObject jsonRecordObject = jsonArray.get(i).getAsJsonObject();
											
											JSONObject jsonFriendRequestObject = new JSONObject();
											jsonFriendRequestObject.put("id", jsonRecordObject.get("id").getAsString());
											jsonFriendRequestObject.put("entityId", jsonRecordObject.get("entityId").getAsInt());
											jsonFriendRequestObject.put("fullname", jsonRecordObject.get("fullname").getAsString());
											jsonFriendRequestObject.put("facebookDPID", jsonRecordObject.get("facebookDPID").getAsString());
											jsonFriendRequestObject.put("googleDPID", jsonRecordObject.get("googleDPID").getAsString());
											
											jsonFriendsArray.put(jsonFriendRequestObject);
										}
										// Type 1 writes UserFriends.dat and type 0 writes
										// PendingUserFriends.dat. Any other value writes nothing
										// but still reports 45.
										if(userRelationsUpdateType == 1)
							        	{
							        		writeToFile("UserFriends.dat", "", new JSONObject().put("UserFriends", jsonFriendsArray));
							        	} else if(userRelationsUpdateType == 0) {
							        		writeToFile("PendingUserFriends.dat", "", new JSONObject().put("PendingUserFriends", jsonFriendsArray));
							        	}
								    	handleCallBack(45, "", "", callbackId);
							    	}
							    } catch (Exception ex) {
									ex.printStackTrace();
									//Unable To Communicate With Server
									handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
							    }
							}
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
			//Unable To Communicate With Server
	    	handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    }
	}
	
	/**
	 * Sends the list of pending gifts for userId and entityId. Codes: 54 with {"UserGifts":[...]},
	 * 55 on failure or a null result, 56 when the list is empty.
	 */
	public static void fetchUserGifts(final String callbackId) {
		// Creating jsonObject for storing parameters
		final JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Id", userId);
		jsonObject.addProperty("EntityId", entityId);
		
		// Calling client api
		showDebuglog(logTag, "[fetchUserGifts] calling client api");
		mobileClient.invokeApi("FetchUserGifts",
				jsonObject,
				new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) { // When getting response from azure service 
						if (exception != null) {
							//Unable To Communicate With Server
			    			handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						} else if (result != null) {
						    try {
						    		JsonArray jsonArray = result.getAsJsonArray();
							    	if (jsonArray.size() == 0) {
					                	handleCallBack(56, "", "", callbackId);
							    	} else {
										final JSONArray jsonGiftsArray = new JSONArray();
								    	
								    	for (int i = 0; i < jsonArray.size(); i++) {
											JsonObject jsonRecordObject = jsonArray.get(i).getAsJsonObject();
											
											JSONObject jsonGiftRequestObject = new JSONObject();
											// The output keys are capitalised differently from the
											// server keys, for example senderid becomes Senderid.
											// The UI has to read these spellings.
											jsonGiftRequestObject.put("Id", jsonRecordObject.get("id") != null ? jsonRecordObject.get("id").getAsString(): "-");
											jsonGiftRequestObject.put("Senderid", jsonRecordObject.get("senderid") != null ? jsonRecordObject.get("senderid").getAsString(): "-");
											// Missing numeric fields become 0 and missing text
											// fields become "-".
											jsonGiftRequestObject.put("SenderEntityid", jsonRecordObject.get("senderEntityid") != null ? jsonRecordObject.get("senderEntityid").getAsInt(): 0);
											jsonGiftRequestObject.put("Gifttype", jsonRecordObject.get("gifttype") != null ? jsonRecordObject.get("gifttype").getAsInt(): 0);
											jsonGiftRequestObject.put("Requesttype", jsonRecordObject.get("requesttype") != null ? jsonRecordObject.get("requesttype").getAsInt(): 0);
											jsonGiftRequestObject.put("Giftvalue", jsonRecordObject.get("giftvalue") != null ? jsonRecordObject.get("giftvalue").getAsInt(): 0);
											jsonGiftRequestObject.put("Fullname", jsonRecordObject.get("fullname") != null ? jsonRecordObject.get("fullname").getAsString(): "-");
											jsonGiftRequestObject.put("FacebookDPID", jsonRecordObject.get("facebookDPID") != null ? jsonRecordObject.get("facebookDPID").getAsString(): "-");
											jsonGiftRequestObject.put("GoogleDPID", jsonRecordObject.get("googleDPID") != null ? jsonRecordObject.get("googleDPID").getAsString(): "-");
											
											jsonGiftsArray.put(jsonGiftRequestObject);
										}
										final JSONObject jsonUserGiftsObject = new JSONObject();
										jsonUserGiftsObject.put("UserGifts", jsonGiftsArray);
										
										handleCallBack(54, "", jsonUserGiftsObject.toString(), callbackId);
							    	}
						    } catch (Exception ex) {
						    	ex.printStackTrace();
						    	//Unable To Communicate With Server
		    					handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						    }
						} else {
				    		//Unable To Communicate With Server
	    					handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
					}
				});
	}
	
	/**
	 * Sends the pending gift and friend request counts for the current user. Codes: 98 with
	 * {"FetchUserGiftsAndFriendRequestsCount":[{...}]}, 99 on any failure.
	 */
	public static void fetchUserGiftsAndFriendRequestsCount(final String callbackId) {
		// With no user id the service is not called, and 99 is sent at once.
		if (userId == "na") {
			handleCallBack(99, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
		} else {
			// Creating jsonObject for storing parameters
			final JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("Id", userId);
			jsonObject.addProperty("EntityId", entityId);
			
			// Calling client api
			showDebuglog(logTag, "[fetchUserGiftsAndFriendRequestsCount] calling client api");
			mobileClient.invokeApi("FetchUserGiftsAndFriendRequestsCount",
					jsonObject,
					new ApiJsonOperationCallback() {
						@Override
						public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) { // When getting response from azure service 
							if (exception != null) {
								//Unable To Communicate With Server
				    			handleCallBack(99, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
							} else if (result != null) {
							    try {
							    		JsonObject resultJsonObject = result.getAsJsonObject();
								    	
										final JSONArray jsonGiftsAndFriendCountArray = new JSONArray();
							
										JSONObject jsonGiftAndFriendCountObject = new JSONObject();
										// A missing count is reported as 0.
										jsonGiftAndFriendCountObject.put("pendingGiftRequestCount", resultJsonObject.get("pendingGiftRequestCount") != null ? resultJsonObject.get("pendingGiftRequestCount").getAsInt(): 0);
										jsonGiftAndFriendCountObject.put("pendingFriendRequestCount", resultJsonObject.get("pendingFriendRequestCount") != null ? resultJsonObject.get("pendingFriendRequestCount").getAsInt(): 0);
									    
										jsonGiftsAndFriendCountArray.put(jsonGiftAndFriendCountObject);
										
										final JSONObject jsonUserGiftsObject = new JSONObject();
										jsonUserGiftsObject.put("FetchUserGiftsAndFriendRequestsCount", jsonGiftsAndFriendCountArray); 
									    
										handleCallBack(98, "", jsonUserGiftsObject.toString(), callbackId); 
							    } catch (Exception ex) {
							    	ex.printStackTrace();
							    	handleCallBack(99, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
							    }
							} else {
                                handleCallBack(99, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
							}
						}
					});
		}
	}
	
	/**
	 * Does nothing, and sends no callback, unless the active Facebook session is open.
	 */
	private static void fetchUserInformationAndLogin(final String callbackId) { 
	    Session session = Session.getActiveSession();
	    if (session != null && session.isOpened()) {
	    	
			RequestBatch requestBatch = new RequestBatch();
	        // The friends list is only requested when it is not already held in FacebookUser and
	        // the "user_friends" permission was granted. A held list is passed to
	        // cacheFacebookFriends again.
	        if (FacebookUser.getInstance().getFriends() == null) {
				if (session.getPermissions().contains("user_friends")) {
					final Session activeSession = session;
					Request.GraphUserListCallback graphUsersListCallback = new Request.GraphUserListCallback() {
						@Override
						public void onCompleted(List<GraphUser> users, Response response) {
							if (response.getError() != null) {
								handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
							} else if (activeSession == Session.getActiveSession()) {
								cacheFacebookFriends(users);
								FacebookUser.getInstance().setFriends(users);
							}
						}
					};
				   
					/* make the API call */
					Request friendsRequest =  Request.newMyFriendsRequest(session, graphUsersListCallback);
					Bundle parameters = new Bundle();
					parameters.putString("fields", "name,first_name,last_name,picture");
					friendsRequest.setParameters(parameters);
					requestBatch.add(friendsRequest);
				}
	        } else {
	        	cacheFacebookFriends(FacebookUser.getInstance().getFriends());
	        }
	        
	        // Captured so the callback below can check whether the session is still the active one
	        // when the response arrives.
	        final Session activeSession = session;
	        GraphUser gUser = FacebookUser.getInstance().getCurrentGraphUser();
	        if (gUser == null) {
		        Request.GraphUserCallback graphUserCallback = new Request.GraphUserCallback() {
		            @Override
		            public void onCompleted(GraphUser user, Response response) {
		            	final FacebookRequestError error = response.getError();
		            	if (error != null) {
		            		handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
							showDebuglog(logTag, error.toString());
						} else if ((activeSession == Session.getActiveSession()) && (response != null)) {
			                try {
			        			if (user != null) {
		                    		// The user is marked as logged in and stored before
		                    		// postFacebookLogin, so the shared state is already set when
		                    		// login continues.
		                    		FacebookUser.getInstance().setLoggedIn(true);
			        				FacebookUser.getInstance().setCurrentGraphUser(user);
			        				postFacebookLogin(user.getInnerJSONObject(), callbackId);
			        			} else {
									handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
								}
			                } catch (Exception ex) {
			                	ex.printStackTrace();
			                	//Unable To Communicate With Server
			    				handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
			                }
		            	}
		            }
		        };
		        
		        /* make the API call */
				Bundle parameters = new Bundle();
				parameters.putString("fields", "email,first_name,gender,last_name,link,locale,name,verified,picture");
				Request request = Request.newMeRequest(session, graphUserCallback);
				request.setParameters(parameters);
				
				requestBatch.add(request);
		     
				if (requestBatch.size() > 0) {
					// Code 10 is sent once the whole batch finishes, whatever the individual
					// requests reported. A callbackId can therefore receive 7 and also 10.
					requestBatch.addCallback(new RequestBatch.Callback() { 
			    		@Override
			            public void onBatchCompleted(RequestBatch batch) {
							handleCallBack(10, "", "", callbackId);
			            }
					});
					requestBatch.executeAsync();
				}
	        } else {
	        	try {
					// With a cached user, 10 is sent before postFacebookLogin runs. If that call
					// throws, 7 follows.
					handleCallBack(10, "", "", callbackId);
        			postFacebookLogin(gUser.getInnerJSONObject(), callbackId);
                } catch (Exception ex) {
        			ex.printStackTrace();
        			//Unable To Communicate With Server
					handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
                }
			}
		}
	}
	
	/**
	 * Sends the user's rank for levelId as decimal text with code 126, for example "12". Any
	 * failure, including a missing user id, sends 127.
	 */
	public static void fetchUserRankChallengeMode(final String callbackId, int levelId) {
		if (userId == "na") {
			handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
		} else {
			// Creating jsonObject for storing parameters
			final JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("LevelID", levelId);
			jsonObject.addProperty("SenderID", userId);
			
			// Calling client api
			showDebuglog(logTag, "[fetchUserRankChallengeMode] calling client api");
			mobileClient.invokeApi("FetchUserRankChallengeMode",
					jsonObject,
					new ApiJsonOperationCallback() {
						@Override
						public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) { // When getting response from azure service 
							if (exception != null) {
								//Unable To Communicate With Server
				    			handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
							} else {
							    try {
							    	JsonObject resultJsonObject = result.getAsJsonObject();
							    	// Any failure while reading "rank" from the result, including
							    	// a null result, is caught and reported as 127.
							    	handleCallBack(126, "", Integer.toString(resultJsonObject.get("rank").getAsInt()), callbackId);
							    } catch (Exception ex) {
							    	ex.printStackTrace();
							    	//Unable To Communicate With Server
					    			handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
							    }
							}
						}
					});
		}
	}
}
