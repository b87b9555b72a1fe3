package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static bridge between the game and the Azure Mobile Services backend. Every request reports back
 * through handleCallBack with a numeric code, a user-facing error message and a JSON payload
 * string, plus the caller's callbackId. Each call has one success code and one failure code.
 */
public class AzureManager
{
		public static MobileServiceClient mobileClient = null;
		public static String callbackData;
		private static  GLSurfaceView glSurfaceView;
		private static Activity activity;
		private static Context context;
		private static String writablePath;
		private static String accessToken;
		
		private static final String logTag = AzureManager.class.getSimpleName();
		private static JSONObject userInfoJson = null;
		/**
		 * "na" marks a user who is not yet known. Leaderboard and rank calls check for it and
		 * report failure without contacting the server.
		 */
		private static String userId = "na";
		/**
		 * -1 until a user entity is assigned. FetchUserStats and FetchUserAllStats send it
		 * unchanged, so a request made before login carries Id "na" and EntityId -1.
		 */
		private static int entityId = -1;
		private static String userName = "";
		private static boolean loggedIn = false;
		private static int currentLevel = -1;
		private static String displayName = "";
		private static String profilePicUrl = "";
		private static FacebookSessionStatusCallback facebookStatusCallback = new FacebookSessionStatusCallback();
		private static List<JSONObject> jsonResults = new ArrayList<>();
		private static String appVersion = "0.0";
		private static boolean debugEnabled = false;
		public static int defaultCount = 9999;
		public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
		public static String acknowledgeCallbackId = "";
		public static String videoAdsConfigData = "";
		private static boolean fbLoginInProgress = false;
		private static String pendingToken = "";
		private static List<LeaderBoardData> leaderBoardDataList = new ArrayList<>();
		private static List<String> nameList = new ArrayList<>();
		private static int requestCount = 0;
		private static JSONArray cachedArray = null;
		private static JSONArray pendingArray = null;
		
		// Posts the pending message once the session opens, or continues the login flow.
		private static class FacebookSessionStatusCallback implements Session.StatusCallback 
		{
		    @Override
		    public void call(Session session, SessionState state, Exception exception) 
		    {
		    	// While a wall post is in progress, the session change is used only to publish
		    	// pendingToken. Errors and unopened sessions are dropped without any callback, and
		    	// the login path is never entered.
		    	if(fbLoginInProgress == true)
				{
			    	if(pendingToken != "")
			    	{
			    		if(exception == null && session.isOpened())
						{
			    			postOnFaceBookWall(pendingToken);
						}
			    	}
				}
				else
				{
					// On the login path, a failed session reports code 7. A session that is
					// neither failed nor open, such as one still opening, produces no callback and
					// waits for the next state change.
					if (exception != null) 
					{
					    handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.","", accessToken);
					}
					else if(session.isOpened())
					{
					    showDebuglog(logTag, "[SessionStatusCallback] Callback Method: Facebook Login Successful");
						fetchUserInformationAndLogin(accessToken);
					}
				}
		    }

		}
		
		/**
		 * Fetches the animation DLC catalogue with no request body and reports 88 on success or 89
		 * on failure.
		 */
		public static void FetchPlayerAnimationDLCData(final String callbackId, boolean background)
		{
			mobileClient.invokeApi("DLC/FetchPlayerAnimationDLCData", new ApiJsonOperationCallback()
			{
				@Override
				public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse response)
				{
					if (exception != null)
					{
					    handleCallBack(89,
					    		"Unable to communicate with server, please check your network connection and try again.",
					    		"", callbackId);
					}
					else if(element != null)
					{
						try
						{
							JsonArray ja = element.getAsJsonArray();
							// An empty catalogue counts as a failure (89), unlike
							// FetchUserAllStats, where an empty array is a valid result.
							if(ja.size() == 0)
							{
								handleCallBack(89,
								    		"Unable to communicate with server, please check your network connection and try again.",
								    		"", callbackId);
							}
							else
							{
								JSONArray jsonArray =  new JSONArray();
								for(int i=0;i < ja.size();i++)
								{
									JsonObject obj = ja.get(i).getAsJsonObject();
									JSONObject jsonObj = new JSONObject();
									
									// Missing fields are filled with "-" for strings and 0 for
									// numbers, so every entry always carries all nine keys. A
									// field that is present but JSON null passes the != null
									// check, its getAs call throws, and the whole response becomes
									// 89.
									jsonObj.put("id", obj.get("id") != null ? obj.get("id").getAsString() : "-");
									jsonObj.put("entityId", obj.get("entityId") != null ? obj.get("entityId").getAsInt() : 0);
									jsonObj.put("playerDLCType", obj.get("playerDLCType") != null ? obj.get("playerDLCType").getAsInt() : 0);
									jsonObj.put("playerAnimationType", obj.get("playerAnimationType") != null ? obj.get("playerAnimationType").getAsInt() : 0);
									jsonObj.put("playerAnimationStyleName", obj.get("playerAnimationStyleName") != null ? obj.get("playerAnimationStyleName").getAsString() : "-");
									jsonObj.put("purchaseType", obj.get("purchaseType") != null ? obj.get("purchaseType").getAsInt() : 0);
									jsonObj.put("purchaseValue", obj.get("purchaseValue") != null ? obj.get("purchaseValue").getAsInt() : 0);
									jsonObj.put("playerDLCBlobName_HighEnd", obj.get("playerDLCBlobName_HighEnd") != null ? obj.get("playerDLCBlobName_HighEnd").getAsString() : "-");
									jsonObj.put("playerDLCBlobName_LowEnd", obj.get("playerDLCBlobName_LowEnd") != null ? obj.get("playerDLCBlobName_LowEnd").getAsString() : "-");
									
									jsonArray.put(jsonObj);	
								}
								JSONObject jsonObject = new JSONObject();
								// Payload shape: {"PlayerAnimationDLCData":[{...},{...}]}, one
								// object per server entry, in server order.
								jsonObject.put("PlayerAnimationDLCData", jsonArray);
								showDebuglog(logTag, jsonObject.toString());
								handleCallBack(88,"",jsonObject.toString(), callbackId);
							}
						}
						catch(Exception ex)
						{
							handleCallBack(89,
									"Unable to communicate with server, please check your network connection and try again.",
						    		"", callbackId);
						}
					}
					else
					{
						handleCallBack(89,
					    		"Unable to communicate with server, please check your network connection and try again.",
					    		"", callbackId);
					}
				}
			});
		}

		/**
		 * Requests the stats rows for the current user and reports 146 with {"UserAllStats":[...]}
		 * or 147.
		 */
		public static void FetchUserAllStats(final String callbackId)
		{
			JsonObject rootObject = new JsonObject();
			rootObject.addProperty("Id", userId);
			rootObject.addProperty("EntityId", entityId);
			
			showDebuglog(logTag,"[FetchUserAllStats] calling client api");
				mobileClient.invokeApi("FetchUserAllStats", rootObject, new ApiJsonOperationCallback()
				{
					@Override
					public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse response)
					{
						if (exception != null)
						{
						    handleCallBack(147,"Unable to communicate with server, please check your network connection and try again.","", callbackId);
						}
						else if(element != null)
						{
							try
							{
								// Throws, and so reports 147, if the server returns an object
								// instead of an array.
								JsonArray ja = element.getAsJsonArray();
								
								JSONArray jsonArray =  new JSONArray();
								for(int i=0;i < ja.size();i++)
								{
									JsonObject obj = ja.get(i).getAsJsonObject();
									
		
									JSONObject jsonObj = new JSONObject();
									// Same defaulting rule as the DLC fields: 0 for counts, 0.0
									// for averages and rates, "-" for text. A row missing
									// everything still appears, with all zeros.
									jsonObj.put("matchesplayed", obj.get("matchesplayed") != null ? obj.get("matchesplayed").getAsInt() : 0);
									jsonObj.put("matchwon", obj.get("matchwon") != null ? obj.get("matchwon").getAsInt() : 0);
									jsonObj.put("totalrunstaken", obj.get("totalrunstaken") != null ? obj.get("totalrunstaken").getAsInt() : 0);
									jsonObj.put("wicketstaken", obj.get("wicketstaken") != null ? obj.get("wicketstaken").getAsInt() : 0);
									jsonObj.put("highestindividualScore", obj.get("highestindividualScore") != null ? obj.get("highestindividualScore").getAsInt() : 0);
									jsonObj.put("bestbowling", obj.get("bestbowling") != null ? obj.get("bestbowling").getAsString() : "-");
									jsonObj.put("highestinningstotal", obj.get("highestinningstotal") != null ? obj.get("highestinningstotal").getAsInt() : 0);
									jsonObj.put("lowestoppopnenttotal", obj.get("lowestoppopnenttotal") != null ? obj.get("lowestoppopnenttotal").getAsInt() : 0);
									jsonObj.put("battingaverage", obj.get("battingaverage") != null ? obj.get("battingaverage").getAsDouble() : 0.0);
									jsonObj.put("bowlingaverage", obj.get("bowlingaverage") != null ? obj.get("bowlingaverage").getAsDouble() : 0.0);
									jsonObj.put("strikerate", obj.get("strikerate") != null ? obj.get("strikerate").getAsDouble() : 0.0);
									jsonObj.put("economyrate", obj.get("economyrate") != null ? obj.get("economyrate").getAsDouble() : 0.0);
									jsonObj.put("totalhundreds", obj.get("totalhundreds") != null ? obj.get("totalhundreds").getAsInt() : 0);
									jsonObj.put("totalfifties", obj.get("totalfifties") != null ? obj.get("totalfifties").getAsInt() : 0);
									jsonObj.put("longestsix", obj.get("longestsix") != null ? obj.get("longestsix").getAsDouble() : 0.0);
									jsonObj.put("sixesscored", obj.get("sixesscored") != null ? obj.get("sixesscored").getAsInt() : 0);
									jsonObj.put("foursscored", obj.get("foursscored") != null ? obj.get("foursscored").getAsInt() : 0);
									jsonObj.put("bestquizscore", obj.get("bestquizscore") != null ? obj.get("bestquizscore").getAsInt() : 0);
									jsonObj.put("frequency", obj.get("frequency") != null ? obj.get("frequency").getAsString() : "-");
									jsonArray.put(jsonObj);
								}
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("UserAllStats", jsonArray);
								handleCallBack(146,"",jsonObject.toString(), callbackId);
							}
							catch(Exception ex)
							{
								handleCallBack(147,"Unable to communicate with server, please check your network connection and try again.","", callbackId);
							}
						}
						else
						{
						    handleCallBack(147,"Unable to communicate with server, please check your network connection and try again.","", callbackId);
						}
					}
				});
		}

		/**
		 * Gets the user's rank for one chapter of the challenge leaderboard and reports 135 with
		 * the rank as a decimal string, for example "12", or 136.
		 */
		public static void FetchUserRankRCPLChallengeModeLB(final String callbackId, int chapterId)
		{
			if(userId != "na")
			{
				
				JsonObject rootObject = new JsonObject();
				rootObject.addProperty("LevelID", chapterId);
				rootObject.addProperty("SenderID", userId);
				
				showDebuglog(logTag,"[FetchUserRankRCPLChallengeModeLB] calling client api");
						
						mobileClient.invokeApi("FetchUserRankRCPLChallengeModeLB", rootObject, new ApiJsonOperationCallback()
						{
							@Override
							public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse response)
							{
								if (exception != null)
								{
									handleCallBack(136,
									    		"Unable to communicate with server, please check your network connection and try again.",
									    		"", callbackId);
								}
								else
								{
									try
									{
										// There is no null check on element. A null result or a
										// body without "rank" throws here and is reported as 136,
										// not as a rank of 0.
										JsonObject rootObj = element.getAsJsonObject();
										int rank = rootObj.get("rank").getAsInt();
										handleCallBack(135,"",Integer.toString(rank), callbackId);
									}
									catch(Exception ex)
									{
										ex.printStackTrace();
										handleCallBack(136,
									    		"Unable to communicate with server, please check your network connection and try again.",
									    		"", callbackId);
									}
								}
							}
						});
			}
			else
			{
				handleCallBack(136,
					    		"Unable to communicate with server, please check your network connection and try again.",
					    		"", callbackId);
			}
		}

		/**
		 * Unlike the leaderboard calls, this is sent without checking userId.
		 */
		public static void FetchUserStats(final String callbackId)
		{
			JsonObject rootObject = new JsonObject();
			rootObject.addProperty("Id", userId);
			rootObject.addProperty("EntityId", entityId);
			
			showDebuglog(logTag,"[FetchUserStats] calling client api");
						
						mobileClient.invokeApi("FetchUserStats", rootObject, new ApiJsonOperationCallback()
						{
							@Override
							public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse response)
							{
								if (exception != null)
								{
								    handleCallBack(26,"Unable to communicate with server, please check your network connection and try again.","", callbackId);
								}
								else if(element != null)
								{
									try
									{
										// The server returns a single object. It is wrapped in a
										// one-element array so the payload matches the list form
										// of FetchUserAllStats: {"UserStats":[{...}]}.
										JsonObject rootObj = element.getAsJsonObject();
										
										JSONArray jsonArray =  new JSONArray();
										JSONObject jsonObj = new JSONObject();
										jsonObj.put("userName", rootObj.get("userName") != null ? rootObj.get("userName").getAsString() : "-");
										jsonObj.put("matchesplayed", rootObj.get("matchesplayed") != null ? rootObj.get("matchesplayed").getAsInt() : 0);
										jsonObj.put("matchwon", rootObj.get("matchwon") != null ? rootObj.get("matchwon").getAsInt() : 0);
										jsonObj.put("totalrunstaken", rootObj.get("totalrunstaken") != null ? rootObj.get("totalrunstaken").getAsInt() : 0);
										jsonObj.put("totalrunsgiven", rootObj.get("totalrunsgiven") != null ? rootObj.get("totalrunsgiven").getAsInt() : 0);
										jsonObj.put("totalballsfaced", rootObj.get("totalballsfaced") != null ? rootObj.get("totalballsfaced").getAsInt() : 0);
										jsonObj.put("totalballsbowled", rootObj.get("totalballsbowled") != null ? rootObj.get("totalballsbowled").getAsInt() : 0);
										jsonObj.put("wicketstaken", rootObj.get("wicketstaken") != null ? rootObj.get("wicketstaken").getAsInt() : 0);
										jsonObj.put("wicketslost", rootObj.get("wicketslost") != null ? rootObj.get("wicketslost").getAsInt() : 0);
										jsonObj.put("highestindividualScore", rootObj.get("highestindividualScore") != null ? rootObj.get("highestindividualScore").getAsInt() : 0);
										jsonObj.put("bestbowling", rootObj.get("bestbowling") != null ? rootObj.get("bestbowling").getAsString() : "-");
										jsonObj.put("highestinningstotal", rootObj.get("highestinningstotal") != null ? rootObj.get("highestinningstotal").getAsInt() : 0);
										jsonObj.put("lowestoppopnenttotal", rootObj.get("lowestoppopnenttotal") != null ? rootObj.get("lowestoppopnenttotal").getAsInt() : 0);
										jsonObj.put("battingaverage", rootObj.get("battingaverage") != null ? rootObj.get("battingaverage").getAsDouble() : 0.0);
										jsonObj.put("bowlingaverage", rootObj.get("bowlingaverage") != null ? rootObj.get("bowlingaverage").getAsDouble() : 0.0);
										jsonObj.put("strikerate", rootObj.get("strikerate") != null ? rootObj.get("strikerate").getAsDouble() : 0.0);
										jsonObj.put("economyrate", rootObj.get("economyrate") != null ? rootObj.get("economyrate").getAsDouble() : 0.0);
										jsonObj.put("totalhundreds", rootObj.get("totalhundreds") != null ? rootObj.get("totalhundreds").getAsInt() : 0);
										jsonObj.put("totalfifties", rootObj.get("totalfifties") != null ? rootObj.get("totalfifties").getAsInt() : 0);
										jsonObj.put("longestsix", rootObj.get("longestsix") != null ? rootObj.get("longestsix").getAsDouble() : 0.0);
										jsonObj.put("sixesscored", rootObj.get("sixesscored") != null ? rootObj.get("sixesscored").getAsInt() : 0);
										jsonObj.put("foursscored", rootObj.get("foursscored") != null ? rootObj.get("foursscored").getAsInt() : 0);
										jsonObj.put("bestquizscore", rootObj.get("bestquizscore") != null ? rootObj.get("bestquizscore").getAsInt() : 0);
										jsonObj.put("currentCoins", rootObj.get("currentCoins") != null ? rootObj.get("currentCoins").getAsInt() : 0);
										jsonObj.put("coinsEarned", rootObj.get("coinsEarned") != null ? rootObj.get("coinsEarned").getAsInt() : 0);
										jsonObj.put("coinsSpent", rootObj.get("coinsSpent") != null ? rootObj.get("coinsSpent").getAsInt() : 0);
										jsonObj.put("grade", rootObj.get("grade") != null ? rootObj.get("grade").getAsString() : "-");
										jsonObj.put("expEarned", rootObj.get("expEarned") != null ? rootObj.get("expEarned").getAsInt() : 0);
										// A missing rank becomes 0, while
										// FetchUserRankRCPLChallengeModeLB treats a missing rank
										// as a failure.
										jsonObj.put("rank", rootObj.get("rank") != null ? rootObj.get("rank").getAsInt() : 0);
										
										
										showDebuglog(logTag, "FetchUserStats: "+jsonObj);
										
										jsonArray.put(jsonObj);
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("UserStats", jsonArray);
										handleCallBack(25,"",jsonObject.toString(), callbackId);
									}
									catch(Exception ex)
									{
										handleCallBack(26,"Unable to communicate with server, please check your network connection and try again.","", callbackId);
									}
								}
								else
								{
								    handleCallBack(26,"Unable to communicate with server, please check your network connection and try again.","", callbackId);
								}
							}
						});
		}

		/**
		 * Reports 178 with the server's raw JSON passed through unchanged, or 179. An unknown user
		 * gets 179 without a request.
		 */
		public static void UpdateKazoolinkLeaderboard(final String callbackId, int shareCount)
		{
			if(userId != "na")
			{
				JsonObject rootObject = new JsonObject();
				rootObject.addProperty("SenderId", userId);
				rootObject.addProperty("SenderEntityId", entityId);
				rootObject.addProperty("ShareCount", shareCount);
				
				showDebuglog(logTag,"[UpdateKazoolinkLeaderboard] calling client api");
						
						mobileClient.invokeApi("KazoolinkLeaderboard/UpdateKazoolinkLeaderboard", rootObject, new ApiJsonOperationCallback()
						{
							@Override
							public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse response)
							{
								if (exception != null)
								{
									handleCallBack(179,
									    		"Unable to communicate with server, please check your network connection and try again.",
									    		"", callbackId);
								}
								else if(element != null)
								{
									try
									{
										// The body is forwarded as-is. Its shape is whatever the
										// server sends, and no fields are checked.
										handleCallBack(178,"",element.toString(), callbackId);
									}
									catch(Exception ex)
									{
										ex.printStackTrace();
										handleCallBack(179,
									    		"Unable to communicate with server, please check your network connection and try again.",
									    		"", callbackId);
									}
								}
								else
								{
									handleCallBack(179,
								    		"Unable to communicate with server, please check your network connection and try again.",
								    		"", callbackId);
								}
							}
						});
			}
			else
			{
				handleCallBack(179,
					    		"Unable to communicate with server, please check your network connection and try again.",
					    		"", callbackId);
			}
		}

		/**
		 * The code order here is reversed compared with the other calls: 131 is success and 130 is
		 * failure.
		 */
		public static void UpdateRCPLChallengeLeaderBoard(int chapterId, int score, final String callbackId)
		{
			if(userId != "na")
			{
				 JsonObject rootObject = new JsonObject();
				 rootObject.addProperty("SenderId", userId);
				 rootObject.addProperty("SenderEntityId", entityId);
				 rootObject.addProperty("ChapterId", chapterId);
				 rootObject.addProperty("Score", score);
				 showDebuglog(logTag,"UpdateRCPLChallengeLeaderBoard rootObject: " + rootObject);
				
				showDebuglog(logTag,"[UpdateRCPLChallengeLeaderBoard] calling client api");
						
						mobileClient.invokeApi("UpdateRCPLChallengeLeaderBoard", rootObject, new ApiJsonOperationCallback()
						{
							@Override
							public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse response)
							{
								if (exception != null)
								{
								    	handleCallBack(130,
								    		"Unable to communicate with server, please check your network connection and try again.",
								    		"", callbackId);
								}
								else
								{
									// Any non-exception completion counts as success, including a
									// null element. The server's reply is ignored, and the payload
									// is always empty.
									try
									{
										handleCallBack(131,"","", callbackId);
									}
									catch(Exception ex)
									{
										ex.printStackTrace();
										handleCallBack(130,
									    		"Unable to communicate with server, please check your network connection and try again.",
									    		"", callbackId);
									}
								}
							}
						});
			}
			else
			{
				// An unknown user reports 130 immediately, so the score is never sent.
				handleCallBack(130,
					    		"Unable to communicate with server, please check your network connection and try again.",
					    		"", callbackId);
			}
		}
}
