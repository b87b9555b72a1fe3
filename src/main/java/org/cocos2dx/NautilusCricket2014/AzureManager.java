/*
 * Connects the native game layer to an Azure Mobile Services backend, Azure blob storage, Facebook
 * sessions and Google Play Games. Most public static methods follow one pattern: build a JSON
 * request from the shared userId and entityId, invoke a named server API or platform call, reshape
 * the reply into org.json text, and report a numbered result code. Results reach native code only
 * through the three native callbacks, which are queued onto the GL thread of glSurfaceView.
 * initialize must run first to store the activity, context and surface and to build mobileClient,
 * and setWritablePath must run before any method that reads or writes local files. The custom,
 * Facebook and Google logins end in createMobileServiceUser, which sets the shared user fields,
 * writes UserProfile.dat and persists auth through saveAuthInfo; loadAuthInfo restores that state
 * at start. Configuration, friend lists and profile data are also cached as JSON files under
 * writablePath, and logout deletes them.
 */
package org.cocos2dx.NautilusCricket2014;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AzureManager
{
		/**
		 * Created in initialize and used by every invokeApi call here. loadAuthInfo and
		 * createMobileServiceUser install the current user on it, so requests carry the stored
		 * authentication token.
		 */
		public static MobileServiceClient mobileClient = null;
		/**
		 * Callback id kept across the Google sign-in round trip. googleGPSSignIn, postGGPSSignin
		 * and signInExistingUser store it before the activity connects the Google client.
		 */
		public static String callbackData;
		/**
		 * Surface whose queueEvent runs the native callbacks on the GL thread. It is set in
		 * initialize, and every result path through handleCallBack depends on it being set.
		 */
		private static  GLSurfaceView glSurfaceView;
		/**
		 * Host activity. It is cast to NautilusCricket2014 or GoogleGPSBaseActivity for Google
		 * client, sign-in and multiplayer calls, so the activity passed to initialize must be of
		 * both types.
		 */
		private static Activity activity;
		private static Context context;
		/**
		 * Directory prefix for every local file, joined to file names by plain concatenation.
		 * "/files/" + "UserProfile.dat" gives "/files/UserProfile.dat", while a value without the
		 * trailing separator would run the two together.
		 */
		private static String writablePath;
		/**
		 * Request id of the Facebook login in flight. The session status callback has no parameter
		 * for it, so fbLogin stores it here for FacebookSessionStatusCallback to pass on.
		 */
		private static String fbLoginCallbackId;
		
		private static final String logTag = AzureManager.class.getSimpleName();
		/**
		 * Server user id, taken from the "uid" field of a login reply, or "na" when no user is
		 * signed in. Most server calls check for "na" first and report their failure code without
		 * sending a request.
		 */
		private static String userId = "na";
		/**
		 * Numeric server entity id, sent next to userId in most requests; -1 before login.
		 */
		private static int entityId = -1;
		/**
		 * One shared status callback. fbLogin and postOnFaceBookWall both register this instance,
		 * and it tells the two flows apart by wallPostInProgress.
		 */
		private static FacebookSessionStatusCallback facebookStatusCallback = new FacebookSessionStatusCallback();
		private static List<JSONObject> jsonResults = new ArrayList<>();
		/**
		 * Gate for showDebuglog. initialize turns it off, so showDebuglog output stays silent
		 * unless enableLogging(true) runs later. Direct Log.d calls elsewhere ignore it.
		 */
		private static boolean debugEnabled = false;
		/**
		 * Preference key under which the configuration's videoAdsConfig string is stored in
		 * PREFS_RC14FLAGSHIP_PRODUCTION, by both fetchGlobalConfiguration and
		 * UpdateUserDataRevision.
		 */
		public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
		/**
		 * Set to the caller's callback id by the gift acknowledgment method just before it sends
		 * its request.
		 */
		public static String acknowledgeCallbackId = "";
		/**
		 * True from postOnFaceBookWall until fbLogin resets it. While it is true, session changes
		 * publish pendingWallPostMessage instead of continuing a login.
		 */
		private static boolean wallPostInProgress = false;
		/**
		 * Message to publish once a session opens. Each call to postOnFaceBookWall overwrites it,
		 * so only the latest message is posted.
		 */
		private static String pendingWallPostMessage = "";
	    /**
	     * In-memory copy of the {"UserProfile":[{...}]} record. createMobileServiceUser builds it,
	     * loadAuthInfo restores it from the CURRENT_USER_DATA preference, and
	     * UpdateUserLoginGiftStatus patches it; that method does nothing while it is null.
	     */
	    private static JSONObject currentUserData = null;
	/**
	 * The server's "userId" field after a login, or the stored mobile-service user id after
	 * loadAuthInfo. getUserName derives the custom-login display name from it.
	 */
	private static String userName = "";
	/**
	 * -1 when signed out, otherwise one of the login types listed at createMobileServiceUser. It
	 * chooses the name source, the sign-in path in signInExistingUser and how much logout clears.
	 */
	private static int loginType = -1;
	/**
	 * Google display name, persisted as GOOGLE_NAME_RC14FLAGSHIP and returned by getUserName for
	 * type 2.
	 */
	private static String displayName = "";
	/**
	 * Guest name from the server, persisted as GUEST_NAME_RC14FLAGSHIP and returned by getUserName
	 * for type 3.
	 */
	private static String guestName = "";
    /**
     * Activity request code used by showLeaderBoard when it launches the Google leaderboard
     * screen.
     */
    public static int requestCode = 9999;
    /**
     * Overwritten with the gift id by the gift acknowledgment method in this class.
     */
    public static String adsConfigData = "";
	public static String extraConfigData = "";
    /**
     * Set to true by saveAuthInfo and restored by loadAuthInfo. logout and a missing stored UID
     * set it to false. The sign-in shortcuts test it together with loginType.
     */
    private static boolean userLoggedIn = false;

    /**
     * Version name of the installed package, read in initialize. It stays "0.0" if the package
     * lookup fails.
     */
    private static String appVersionPackage = "0.0";

    /**
     * Counts how many halves of the current two-request Google leaderboard fetch have arrived.
     * handleGoogleLeaderBoardResult merges the halves when it reaches 2 and then resets it to 0.
     */
    private static int leaderboardResultCount = 0;
    /**
     * Top-score half of the pair, held until the player's own score arrives.
     */
    private static JSONArray lastFetchedResults = null;
    /**
     * The player's own-score half, holding at most one entry.
     */
    private static JSONArray lastFetchedStats = null;


	/**
	 * Scores waiting for scheduleGoogleLeaderboard. Each entry is removed one run after it is
	 * submitted, using queuedMessages.
	 */
	private static List<LeaderBoardData> leaderBoardEntries = new ArrayList<LeaderBoardData>();
	/**
	 * uniqueIdentifier values of the entries submitted in the latest scheduler run. They are
	 * removed from leaderBoardEntries at the start of the next run.
	 */
	private static List<String> queuedMessages = new ArrayList<String>();
		
		// Posts the pending message once the session opens, or continues the login flow.
		private static class FacebookSessionStatusCallback implements Session.StatusCallback 
		{
		    @Override
		    public void call(Session session, SessionState state, Exception exception) 
		    {
		    	// While a wall post is in progress, the session change is used only to publish
		    	// pendingWallPostMessage. Errors and unopened sessions are dropped without any
		    	// callback, and the login path is never entered.
		    	if(wallPostInProgress == true)
				{
			    	if(pendingWallPostMessage != "")
			    	{
			    		if(exception == null && session.isOpened())
						{
			    			postOnFaceBookWall(pendingWallPostMessage);
						}
			    	}
				}
				else
				{
					// Login path: an error reports 7 against fbLoginCallbackId, an opened session
					// moves on to fetching the user's profile, and any other state is ignored. The
					// SDK calls this method again on each later state change, so an opening
					// session is handled when it opens.
					if (exception != null) 
					{
					    handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.","", fbLoginCallbackId);
					}
					else if(session.isOpened())
					{
					    showDebuglog(logTag, "[SessionStatusCallback] Callback Method: Facebook Login Successful");
						fetchUserInformationAndLogin(fbLoginCallbackId);
					}
				}
		    }

		}
		
		/**
		 * Fetches the player animation content list and reports {"PlayerAnimationDLCData":[...]}
		 * with 88. Unlike most fetches here, an empty list counts as failure and reports 89, the
		 * same code as a transport error, a null body or a parse error.
		 */
		public static void FetchPlayerAnimationDLCData(final String callbackId, boolean background)
		{
			// This invokeApi overload takes only the API name and the callback, so no request body
			// is sent.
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
							// An empty list reports 89 instead of a success with no items.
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
									
									// Each missing field gets a default, "-" for text and 0 for
									// numbers, so one sparse record does not fail the whole list.
									// A field of the wrong JSON type still throws and ends in the
									// catch with 89.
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
								// The records are wrapped under PlayerAnimationDLCData and sent as
								// text, because the native callback takes strings only.
								JSONObject jsonObject = new JSONObject();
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
		 * Requests every stats row for the current userId and entityId and reports them as
		 * {"UserAllStats":[...]} with 146, or any failure with 147. There is no "na" check, so a
		 * signed-out user still sends Id "na" and EntityId -1.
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
								// getAsJsonArray throws if the server returns an object instead of
								// an array, and the catch turns that into 147.
								JsonArray ja = element.getAsJsonArray();
								
								JSONArray jsonArray =  new JSONArray();
								for(int i=0;i < ja.size();i++)
								{
									JsonObject obj = ja.get(i).getAsJsonObject();
									
		
									JSONObject jsonObj = new JSONObject();
									// A missing field defaults by type, to 0, 0.0 or "-". The keys
									// are copied unchanged, including their server spelling, so
									// the native reader must use the same keys.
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
								// An empty reply array still succeeds, with 146 and
								// {"UserAllStats":[]}.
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
		 * Fetches the signed-in user's rank for one chapter and reports it as decimal text with
		 * 135: a reply of {"rank":7} gives "7". When userId is "na", 136 is reported without a
		 * request.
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
										// There is no separate null check in this branch. A null
										// body or a missing rank field throws here and is caught
										// as 136.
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
		 * Fetches one stats object for the current user and reports it as a one-element array
		 * under UserStats with 25; failures report 26. Here the reply is a single object, whereas
		 * FetchUserAllStats receives an array.
		 */
		public static void FetchUserStats(final String callbackId)
		{
			JsonObject rootObject = new JsonObject();
			rootObject.addProperty("Id", userId);
			rootObject.addProperty("EntityId", entityId);
			
			showDebuglog(logTag,"[FetchUserStats] calling client api");
						
						// No "na" check is made first, so a signed-out user sends Id "na" and
						// EntityId -1 like FetchUserAllStats.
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
										JsonObject rootObj = element.getAsJsonObject();
										
										JSONArray jsonArray =  new JSONArray();
										JSONObject jsonObj = new JSONObject();
										// Defaults by type as in FetchUserAllStats. This record
										// also carries coins earned, spent and current, the grade,
										// experience and rank.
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
										jsonObj.put("rank", rootObj.get("rank") != null ? rootObj.get("rank").getAsInt() : 0);
										
										
										showDebuglog(logTag, "FetchUserStats: "+jsonObj);
										
										jsonArray.put(jsonObj);
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("UserStats", jsonArray);
										// The single record is still wrapped in a one-element
										// array, the same shape as the list results.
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
		 * Sends the signed-in user's share count. The server's JSON is forwarded unchanged as the
		 * payload of 178; an error, a null body or a signed-out user reports 179.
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
										// The reply is passed on as text without parsing, so its
										// shape is whatever the API returns.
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
		 * Posts a chapter score for the signed-in user. The reply body is not read: any completion
		 * without an exception reports 131 with no payload, and failures or a signed-out user
		 * report 130, so here the success code is the higher of the two.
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
				handleCallBack(130,
					    		"Unable to communicate with server, please check your network connection and try again.",
					    		"", callbackId);
			}
		}

	    /**
	     * @param currentRevision revision of the user data held by the client
	     * @param callbackTag tag handed back with the callback
	     */
	    public static void UpdateUserDataRevision(final int currentRevision, final String callbackTag) {
	        // Asks the server whether the client holding currentRevision may upload its user data.
	        // The answer is reported with 66 as
	        // {"UserDataRevisionUpdationResponse":[{canUpdateFile,newBlobRevision,failureReason}]}.
	        // When canUpdateFile is true, the cached GlobalConfiguration.dat is first rewritten
	        // with the new revision. Failures and a signed-out user report 67.
	        if (AzureManager.userId != "na") {
	    		JsonObject rootObject = new JsonObject();
	    		rootObject.addProperty("Id", AzureManager.userId);
	    		rootObject.addProperty("CurrentRevision", currentRevision);

	            showDebuglog(AzureManager.logTag, "UpdateUserDataRevision rootObject: " + rootObject);
	            showDebuglog(AzureManager.logTag, "[UpdateUserDataRevision] calling client api");
	            AzureManager.mobileClient
	                    .invokeApi("UpdateUserDataRevision",
	                    		rootObject,
	                       new ApiJsonOperationCallback() {
	                               public void onCompleted(JsonElement responseObject, Exception exception, ServiceFilterResponse serviceFilterResponse) {
	                                   if (exception != null) {
	                                       showDebuglog(AzureManager.logTag, "MobileServiceCommonDefines.kEventUserDataRevisionUpdatationFailed error: " + exception);
	                                       handleCallBack(67, "Unable to communicate with server, please check your network connection and try again.", "", callbackTag);
	                                   } else {
	                                       try {
	                                           showDebuglog(AzureManager.logTag, "MobileServiceCommonDefines.kEventUserDataRevisionUpdatationSuccess result: " + responseObject);
	                        	   				JsonObject revisionResponse = responseObject.getAsJsonObject();
	                        	  				JSONArray userDataRevision = new JSONArray();
	                        	  				JSONObject userDataRevisionObject = new JSONObject();
	                        	  				boolean canUpdateFile = false;
	                        		  			// canUpdateFile and newBlobRevision default to false
	                        		  			// and 0, but failureReason is read without a
	                        		  			// default, so a reply must carry it; without it the
	                        		  			// call throws and reports 67.
	                        		  			if(revisionResponse.get("canUpdateFile") != null){
	                        		  				canUpdateFile = revisionResponse.get("canUpdateFile").getAsBoolean();
	                        		  			}
	                        		  			userDataRevisionObject.put("canUpdateFile", canUpdateFile);

	                        		  			int newBlobRevision = 0;
	                        		  			if(revisionResponse.get("newBlobRevision") != null){
	                        		  				newBlobRevision = revisionResponse.get("newBlobRevision").getAsInt();
	                        		  			}
	                        		  			userDataRevisionObject.put("newBlobRevision",newBlobRevision);
	                        	  				userDataRevisionObject.put("failureReason", revisionResponse.get("failureReason").getAsString());

	                        	  				userDataRevision.put(userDataRevisionObject);

	                        	  				// Only a permitted update changes local state. A
	                        	  				// refusal is still reported with 66, carrying
	                        	  				// canUpdateFile false and the server's
	                        	  				// failureReason.
	                        	  				if(canUpdateFile==true)
	                        	  				{
	                        	  					showDebuglog(logTag,"[bCanUpdateFile]" + canUpdateFile);

	                    	                		// Reads the whole configuration cached by
	                    	                		// fetchGlobalConfiguration. If the file is absent,
	                    	                		// FileInputStream throws and the catch reports 67,
	                    	                		// so the revision answer is lost too.
	                    	                		File mapFile = new File(writablePath + "GlobalConfiguration.dat");
	                    	                		byte[] mapBytes = new byte[(int) mapFile.length()];
	                    	                		FileInputStream in = new FileInputStream(mapFile);
	                    	                		in.read(mapBytes);
	                    	                		in.close();

	                    	                		String memberData = new String(mapBytes);

	                    	                		Gson gson = new Gson();
	                    	                		JsonElement responseElement = gson
	                    								.fromJson(memberData,
	                    										JsonElement.class);
	                    	                		JsonObject root = responseElement.getAsJsonObject();
	                    	                		// Only the first GlobalConfiguration record is used,
	                    	                		// which matches the one-record array that
	                    	                		// fetchGlobalConfiguration writes.
	                    	                		root = root.get("GlobalConfiguration").getAsJsonArray().get(0).getAsJsonObject();

	                    	                		JSONObject memberDataObject = new JSONObject();
													// Every cached field is copied back with a "-",
													// false or 0 default, so the rewritten file keeps
													// the same keys as before; only the two revision
													// fields below take new values.
													memberDataObject.put("id", (root.get("id")!=null? root.get("id").getAsString(): "-"));
													memberDataObject.put("appplatform", (root.get("appplatform")!=null? root.get("appplatform").getAsString(): "-"));
													memberDataObject.put("datafileversion", (root.get("datafileversion")!=null? root.get("datafileversion").getAsString(): "-"));
													memberDataObject.put("datafilename", (root.get("datafilename")!=null? root.get("datafilename").getAsString(): "-"));
													memberDataObject.put("appversion", (root.get("appversion")!=null? root.get("appversion").getAsString(): "-"));
													memberDataObject.put("forceupdate", (root.get("forceupdate")!=null? root.get("forceupdate").getAsBoolean(): false));
													memberDataObject.put("globaliapversion", (root.get("globaliapversion")!=null? root.get("globaliapversion").getAsString(): "-"));
													memberDataObject.put("offlineadsversion", (root.get("offlineadsversion")!=null? root.get("offlineadsversion").getAsString(): "-"));
													memberDataObject.put("offlineadsblobname", (root.get("offlineadsblobname")!=null? root.get("offlineadsblobname").getAsString(): "-"));
													memberDataObject.put("quizversion", (root.get("quizversion")!=null? root.get("quizversion").getAsString(): "-"));
													memberDataObject.put("quizblobname", (root.get("quizblobname")!=null? root.get("quizblobname").getAsString(): "-"));
													memberDataObject.put("challengeModeFileversion", (root.get("challengeModeFileversion")!=null? root.get("challengeModeFileversion").getAsString(): "-"));
													memberDataObject.put("challengeModeFileName", (root.get("challengeModeFileName")!=null? root.get("challengeModeFileName").getAsString(): "-"));
													memberDataObject.put("isobsoloete", (root.get("isobsoloete")!=null? root.get("isobsoloete").getAsBoolean(): false));
													memberDataObject.put("matchFeeData", (root.get("matchFeeData")!=null? root.get("matchFeeData").getAsString(): "-"));
													memberDataObject.put("serverGMTDate", (root.get("serverGMTDate")!=null? root.get("serverGMTDate").getAsString(): "-"));
													memberDataObject.put("userdatablobname", (root.get("userdatablobname")!=null? root.get("userdatablobname").getAsString(): "-"));
	                    	                		// The cached revision is replaced by newBlobRevision
	                    	                		// from this reply, and isuserdatafileuploaded is set
	                    	                		// to true whatever the cached value was.
	                    	                		memberDataObject.put("userdatablobrevision", newBlobRevision);
													memberDataObject.put("isuserdatafileuploaded", true);
													memberDataObject.put("isParticipant", (root.get("isParticipant")!=null? root.get("isParticipant").getAsBoolean(): false));
													memberDataObject.put("eventId", (root.get("eventId")!=null? root.get("eventId").getAsString(): "-"));
													memberDataObject.put("squadsBlobversion", (root.get("squadsBlobversion")!=null? root.get("squadsBlobversion").getAsString(): "-"));
													memberDataObject.put("squadsBlobname", (root.get("squadsBlobname")!=null? root.get("squadsBlobname").getAsString(): "-"));
													memberDataObject.put("coinBalancingBlobversion", (root.get("coinBalancingBlobversion")!=null? root.get("coinBalancingBlobversion").getAsString(): "-"));
													memberDataObject.put("coinBalancingBlobname", (root.get("coinBalancingBlobname")!=null? root.get("coinBalancingBlobname").getAsString(): "-"));
													memberDataObject.put("isFirstTime", (root.get("isFirstTime")!=null? root.get("isFirstTime").getAsBoolean(): false));
													memberDataObject.put("isFacebookFeedsOn", (root.get("isFacebookFeedsOn")!=null? root.get("isFacebookFeedsOn").getAsBoolean(): false));
													memberDataObject.put("isTwitterFeedsOn", (root.get("isTwitterFeedsOn")!=null? root.get("isTwitterFeedsOn").getAsBoolean(): false));
													memberDataObject.put("isCricinfoScoreOn", (root.get("isCricinfoScoreOn")!=null? root.get("isCricinfoScoreOn").getAsBoolean(): false));
													memberDataObject.put("isCricinfoNewsOn", (root.get("isCricinfoNewsOn")!=null? root.get("isCricinfoNewsOn").getAsBoolean(): false));
													memberDataObject.put("isCricbuzzOn", (root.get("isCricbuzzOn")!=null? root.get("isCricbuzzOn").getAsBoolean(): false));
													memberDataObject.put("notificationBlobversion", (root.get("notificationBlobversion")!=null? root.get("notificationBlobversion").getAsString(): "-"));
													memberDataObject.put("notificationBlobname", (root.get("notificationBlobname")!=null? root.get("notificationBlobname").getAsString(): "-"));
													memberDataObject.put("rcplChallengeBlobversion", (root.get("rcplChallengeBlobversion")!=null? root.get("rcplChallengeBlobversion").getAsString(): "-"));
													memberDataObject.put("rcplChallengeBlobname", (root.get("rcplChallengeBlobname")!=null? root.get("rcplChallengeBlobname").getAsString(): "-"));
													memberDataObject.put("canShowUpdate", (root.get("canShowUpdate")!=null? root.get("canShowUpdate").getAsBoolean(): false));
													memberDataObject.put("rewardPercent", (root.get("rewardPercent")!=null? root.get("rewardPercent").getAsInt(): 0));
													memberDataObject.put("unlockChallengeModeMaxLevel", (root.get("unlockChallengeModeMaxLevel")!=null? root.get("unlockChallengeModeMaxLevel").getAsInt(): 0));
													memberDataObject.put("unlockRcplModeMaxLevel", (root.get("unlockRcplModeMaxLevel")!=null? root.get("unlockRcplModeMaxLevel").getAsInt(): 0));
													memberDataObject.put("isCodActive", (root.get("isCodActive")!=null? root.get("isCodActive").getAsBoolean(): false));
													memberDataObject.put("codFileVersion", (root.get("codFileVersion")!=null? root.get("codFileVersion").getAsString(): "-"));
													memberDataObject.put("codFileName", (root.get("codFileName")!=null? root.get("codFileName").getAsString(): "-"));
													memberDataObject.put("codStartsAt", (root.get("codStartsAt")!=null? root.get("codStartsAt").getAsString(): "-"));
													memberDataObject.put("codEndsAt", (root.get("codEndsAt")!=null? root.get("codEndsAt").getAsString(): "-"));
													memberDataObject.put("isCheatEnabled", (root.get("isCheatEnabled")!=null? root.get("isCheatEnabled").getAsBoolean(): false));
													memberDataObject.put("isHolidayOfferActive", (root.get("isHolidayOfferActive")!=null? root.get("isHolidayOfferActive").getAsBoolean(): false));
													memberDataObject.put("holidayOfferRewardPercent", (root.get("holidayOfferRewardPercent")!=null? root.get("holidayOfferRewardPercent").getAsInt(): 0));
													memberDataObject.put("holidayOfferDiscountPercent", (root.get("holidayOfferDiscountPercent")!=null? root.get("holidayOfferDiscountPercent").getAsInt(): 0));
													memberDataObject.put("adTypeAndroid", (root.get("adTypeAndroid")!=null? root.get("adTypeAndroid").getAsInt(): 1));
													memberDataObject.put("nextChallengeDate", (root.get("nextChallengeDate")!=null? root.get("nextChallengeDate").getAsString(): "-"));
													memberDataObject.put("adTypeAndroid_4x", (root.get("adTypeAndroid_4x")!=null? root.get("adTypeAndroid_4x").getAsInt(): 0));
													memberDataObject.put("modeTourStartsAt", (root.get("modeTourStartsAt")!=null? root.get("modeTourStartsAt").getAsString(): "-"));
													memberDataObject.put("modeBSLStartsAt", (root.get("modeBSLStartsAt")!=null? root.get("modeBSLStartsAt").getAsString(): "-"));
													memberDataObject.put("modePSLStartsAt", (root.get("modePSLStartsAt")!=null? root.get("modePSLStartsAt").getAsString(): "-"));
													memberDataObject.put("isDiwaliOfferActive", (root.get("isDiwaliOfferActive")!=null? root.get("isDiwaliOfferActive").getAsBoolean(): false));

													// videoAdsConfig is kept in preferences under
													// videoAdsConfigKey rather than in the file.
													// getAsString needs a JSON primitive, so an object
													// value throws and the call reports 67.
													JsonElement videoAdsConfig = root.get("videoAdsConfig");
													if(videoAdsConfig!=null){
														SharedPreferences.Editor editor = activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE).edit();
														showDebuglog(logTag,"videoAdsConfig: "+ videoAdsConfig);
														// apply writes the edit asynchronously and the
														// commit that follows writes it synchronously; both
														// persist the same value.
														editor.putString(videoAdsConfigKey, videoAdsConfig.getAsString()).apply();
														editor.commit();
													}
													memberDataObject.put("googlePlayerID", (root.get("googlePlayerID")!=null? root.get("googlePlayerID").getAsString(): "-"));

													memberDataObject.put("vodafoneUStatus", (root.get("vodafoneUStatus") != null ? root.get("vodafoneUStatus").getAsInt() : -1));

													JsonElement vodafoneUTermsAndCondition = root.get("vodafoneUTermsAndCondition");
													// The terms text is copied exactly as stored, so
													// text that fetchGlobalConfiguration already wrapped
													// stays wrapped.
													memberDataObject.put("vodafoneUTermsAndCondition", (vodafoneUTermsAndCondition != null ? vodafoneUTermsAndCondition.getAsString() : "-"));

													JSONArray memberDataArray = new JSONArray();
													memberDataArray.put(memberDataObject);

	                    	                		// Saving copy of configuration file
	                    	                		JSONObject writeConfigFile = new JSONObject();
	                    	                		writeConfigFile.put("GlobalConfiguration", memberDataArray);

	                    	                		// These preference values mirror the configuration,
	                    	                		// so getAppVersionServer can read AppVersionOnServer
	                    	                		// without parsing the file. The ad-type defaults of
	                    	                		// 1 and 0 match the ones used in the file.
	                    	                		final SharedPreferences.Editor editor = context.getSharedPreferences(
	                    									"PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE)
	                    									.edit();
	                    	                		editor.putString("AppVersionOnServer", (root.get("appversion")!= null ? root.get("appversion").getAsString() : "-"));
	                    	                		editor.putInt("AdTypeAndroid", (root.get("adTypeAndroid")!= null ? root.get("adTypeAndroid").getAsInt() : 1));
													editor.putInt("AdTypeAndroid_4x", (root.get("adTypeAndroid_4x")!= null ? root.get("adTypeAndroid_4x").getAsInt() : 0));
	                    	                		editor.commit();

	                    	                		// The file is overwritten after the preferences are
	                    	                		// committed, and 66 is reported only after that, so
	                    	                		// a caller acting on 66 finds the new file in place.
	                    	                		writeToFile("GlobalConfiguration.dat","", writeConfigFile);//configuration file
	                        	  				}

	                        	  				showDebuglog(AzureManager.logTag, "MobileServiceCommonDefines.kEventUserDataRevisionUpdatationSuccess error: " + new JSONObject().put("UserDataRevisionUpdationResponse",userDataRevision).toString());
	                        	  				handleCallBack(66, "", new JSONObject().put("UserDataRevisionUpdationResponse",userDataRevision).toString(), callbackTag);

	                                       } catch (Exception error) {
	                                           error.printStackTrace();
	                                           handleCallBack(67, "Unable to communicate with server, please check your network connection and try again.", "", callbackTag);

	                                       }
	                                   }
	                               }
	                    	   });
	        } else {
	            handleCallBack(67, "Unable to communicate with server, please check your network connection and try again.", "", callbackTag);
	        }
	    }

	    /**
	     * @param jsonData JSON holding the BulkData array
	     */
	    public static void UpdateUserEconomy(final String jsonData) {
			// Sends a batch of economy changes for the signed-in user and reports through
			// handleCallBackUserEconomy, whose last argument is the coin total. jsonData must hold
			// an object with a BulkData array. It is parsed before the request and outside any
			// try, so malformed input throws to the caller and no callback is queued. A signed-out
			// user gets 80 with -1.
			if (userId != "na") {
				JsonObject rootObject = new JsonObject();
				rootObject.addProperty("Id", userId);
				rootObject.addProperty("EntityId", entityId);

				Gson gson = new Gson();
				// Only the BulkData array of the input is sent; any other keys in jsonData are
				// left out.
				JsonElement responseElement = gson
						.fromJson(jsonData,
								JsonElement.class);
				JsonObject root = responseElement.getAsJsonObject();

				rootObject.add("BulkData", root.getAsJsonArray("BulkData"));

				showDebuglog(AzureManager.logTag, "UpdateUserEconomy rootObject: "
						+ rootObject);
				showDebuglog(AzureManager.logTag, "[UpdateUserEconomy] calling client api");
				mobileClient
						.invokeApi("UpdateUserEconomy",
								rootObject,
								new ApiJsonOperationCallback() {
									public void onCompleted(JsonElement responseObject,
											Exception exception,
											ServiceFilterResponse serviceFilterResponse) {
										if (exception != null) {
											// -1 in the coin slot marks a failure. Success passes
											// updatedCoins, which defaults to 0.
											handleCallBackUserEconomy(80, "Unable to communicate with server, please check your network connection and try again.", "", -1);
										} else {
											// A completion with neither an exception nor a body
											// reaches no branch, so no callback is queued in that
											// case.
											if (responseObject != null) {
												JsonObject root = responseObject.getAsJsonObject();
												showDebuglog(logTag, "[UpdateUserEconomy] resultRootObject: " + root);

												// A missing economyUpdationData array fails inside
												// the loop below and reports 80 with -1. Each item
												// result keeps only id and updateType.
												JsonArray economyUpdationData = root.getAsJsonArray("economyUpdationData");
												int updatedCoins = 0;
												if(root.get("updatedCoins") != null){
													updatedCoins = root.get("updatedCoins").getAsInt();
												}
												try {
												JSONArray userCoins = new JSONArray();

												for (int i = 0; i < economyUpdationData.size(); i++) {
													JsonObject responseData = economyUpdationData.get(i).getAsJsonObject();
													JSONObject coinObject = new JSONObject();

													coinObject.put("id", responseData.get("id") != null ? responseData.get("id").getAsString() : "-");
													coinObject.put("updateType", responseData.get("updateType") != null ? responseData.get("updateType").getAsInt()	: 0);
													userCoins.put(coinObject);
												}
												// Success payload:
												// {"UserCoinsResponse":[{"id":...,"updateType":...}]},
												// with the new coin total in the last argument.
												handleCallBackUserEconomy(79, "", new JSONObject().put("UserCoinsResponse", userCoins).toString(), updatedCoins);
												} catch (Exception e) {
													showDebuglog(logTag,
															"[updateLeaderBoardStats] Exception: "
																	+ e);

													handleCallBackUserEconomy(80, "Unable to communicate with server, please check your network connection and try again.", "", -1);
												}
											}
										}
									}
								});
			} else {
				handleCallBackUserEconomy(80, "Unable to communicate with server, please check your network connection and try again.", "", -1);
			}
		}
	    /**
	     * @param type login type whose reward was given
	     * @param callBackTag tag handed back with the callback
	     */
		public static void UpdateUserLoginGiftStatus(final int type, final String callBackTag) {
			// Tells the server which login reward was given and mirrors the flag into the cached
			// profile. The server's echoed loginType picks the flag: 1 sets isFBRewardGiven, 2
			// isGoogleRewardGiven and 4 isWelcomeGiftGiven. Any value other than -1 then saves the
			// profile. 83 is reported for every parsed reply, including -1 or an unlisted value
			// such as 3.
			JsonObject rootObject = new JsonObject();
			rootObject.addProperty("Id", userId);
			rootObject.addProperty("EntityId", entityId);
			rootObject.addProperty("LoginType", type);

			showDebuglog(logTag,
					"[UpdateUserLoginGiftStatus] calling client api");
			mobileClient.invokeApi("UpdateUserLoginGiftStatus", rootObject,
					new ApiJsonOperationCallback() {
						@Override
						public void onCompleted(JsonElement responseObject, Exception exception,
								ServiceFilterResponse serviceFilterResponse) {
							// On error 84 is reported with an empty message rather than the usual
							// network text. When currentUserData is null, or a JSONException
							// occurs, no callback is queued.
							if (exception != null) {
								showDebuglog(logTag,
										"[UpdateUserLoginGiftStatus] Error: "
												+ exception
														.getLocalizedMessage());
								 handleCallBack(84, "", "", callBackTag);
							} else {
								if (currentUserData != null) {
									try {
										JsonObject root = responseObject.getAsJsonObject();
										int val = (root.get("loginType") != null ? root.get("loginType").getAsInt() : -1);
										if (val != -1) {
										if (val == 1) {
											currentUserData.getJSONArray(
													"UserProfile").getJSONObject(0).put("isFBRewardGiven", true);
										} else if (val == 2) {
											currentUserData
													.getJSONArray("UserProfile").getJSONObject(0).put("isGoogleRewardGiven", true);
										} else if (val == 4) {
											currentUserData
													.getJSONArray("UserProfile").getJSONObject(0).put("isWelcomeGiftGiven", true);
										}

										// The preference and UserProfile.dat are both rewritten,
										// so each stored copy of the profile carries the new flag.
										SharedPreferences.Editor editor = context.getSharedPreferences(
															"PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE)
															.edit();
										editor.putString("CURRENT_USER_DATA", currentUserData.toString());
										editor.commit();
										writeToFile("UserProfile.dat", "", currentUserData);
									    }
										handleCallBack(83, "", "", callBackTag);

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
		}

	    /**
	     * @param invitation app request data handed to the activity
	     */
	    public static void acceptInviation(String invitation) {
	    	((NautilusCricket2014) activity).acceptInvitation(invitation);
	    }

	    /**
	     * @param appRequestData id of the contest gifts to acknowledge
	     */
	    public static void acknowledgeContestUserGifts(final String appRequestData, final String callbackTag) {
	    	    // Acknowledges one contest gift by id, with the current user as sender. The
	    	    // acknowledged ids come back as {"AcknowledgeContestUserGifts":[{"Id":...}]} with
	    	    // 118. An error, a reply that is not an array, or an entry without id reports 119.
	    	    // No "na" check is made first.
	    	    JsonObject rootObject = new JsonObject();
				rootObject.addProperty("Id", appRequestData);
				rootObject.addProperty("SenderId", userId);
				rootObject.addProperty("SenderEntityId", entityId);

				showDebuglog(logTag, "acknowledgeContestUserGifts rootObject: " + rootObject);
	            showDebuglog(AzureManager.logTag, "[acknowledgeContestUserGifts] calling client api");
	            AzureManager.mobileClient.invokeApi("AcknowledgeContestUserGifts", rootObject, new ApiJsonOperationCallback() {
	                public void onCompleted(JsonElement responseObject, Exception exception, ServiceFilterResponse serviceFilterResponse) {
	                    if (exception != null) {
	                        handleCallBack(119, "Unable to communicate with server, please check your network connection and try again.", "", callbackTag);
	                    } else {
	                        try {
	                            JsonArray jsonArray = responseObject.getAsJsonArray();
	                            JSONArray acknowledgedUserIds = new JSONArray();
	                            for (int i = 0; i < jsonArray.size(); i++) {
	                            	JsonObject postArrayKeyJson = jsonArray.get(i).getAsJsonObject();
	                            	String postKey = postArrayKeyJson.get("id").getAsString();
	                            	acknowledgedUserIds.put(new JSONObject().put("Id", postKey));
	                            }

	                            handleCallBack(118, "", new JSONObject().put("AcknowledgeContestUserGifts", acknowledgedUserIds).toString(), callbackTag);

	                        } catch (Exception error) {
	                            error.printStackTrace();
	                            handleCallBack(119, "Unable to communicate with server, please check your network connection and try again.", "", callbackTag);
	                        }
	                    }

	                }
	            });
	    }

	    /**
	     * acknowledgeUserGifts
	     *
	     * @param  userGiftIds JSON holding the GiftTransactionsSendeeData array
	     */

	    public static void acknowledgeUserGifts(final String userGiftIds, final String callbackTag) {
	            // userGiftIds is expected as {"GiftTransactionsSendeeData":[...]}, and that array
	            // is sent unchanged as SendeeData. Parsing runs before the request and outside any
	            // try, so malformed input throws to the caller.
	            JsonObject rootObject = new JsonObject();
				rootObject.addProperty("SenderId", userId);
				rootObject.addProperty("SenderEntityId", entityId);

				Gson gson = new Gson();
				JsonElement responseElement = gson
						.fromJson(userGiftIds,
								JsonElement.class);
				JsonObject root = responseElement.getAsJsonObject();

				rootObject.add("SendeeData", root.getAsJsonArray("GiftTransactionsSendeeData"));

	            showDebuglog(AzureManager.logTag, "acknowledgeUserGifts rootObject: " + rootObject);
	            showDebuglog(AzureManager.logTag, "[acknowledgeUserGifts] calling client api");
	            AzureManager.mobileClient.invokeApi("AcknowledgeUserGifts", rootObject, new ApiJsonOperationCallback() {
	                public void onCompleted(JsonElement responseObject, Exception exception, ServiceFilterResponse serviceFilterResponse) {
	                    if (exception != null) {
	                        handleCallBack(58, "Unable to communicate with server, please check your network connection and try again.", "", callbackTag);
	                    } else {
	                        try {
	                            // Each returned entry must carry an id. The ids come back as
	                            // {"AcknowledgedUserGifts":[{"Id":...}]} with 57, while a missing
	                            // id throws into the catch and reports 58.
	                            JsonArray jsonArray = responseObject.getAsJsonArray();
	                            showDebuglog(logTag, "[acknowledgeUserGifts] jsonArray: " + jsonArray);
	                            JSONArray acknowledgedUserIds = new JSONArray();
	                            for (int i = 0; i < jsonArray.size(); i++) {
	                            	JsonObject postArrayKeyJson = jsonArray.get(i).getAsJsonObject();
	                            	String postKey = postArrayKeyJson.get("id").getAsString();
	                            	acknowledgedUserIds.put(new JSONObject().put("Id", postKey));
	                            }

	                            handleCallBack(57, "", new JSONObject().put("AcknowledgedUserGifts", acknowledgedUserIds).toString(), callbackTag);

	                        } catch (Exception error) {
	                            error.printStackTrace();
	                            handleCallBack(58, "Unable to communicate with server, please check your network connection and try again.", "", callbackTag);
	                        }
	                    }

	                }
	            });
	    }
    
	/**
	 * Native entry for most results. eventType is the result code, eventData a message (usually
	 * empty or "na" on success), data the JSON payload, and callbackId the caller's request id. It
	 * is reached through handleCallBack, which queues it on the GL thread.
	 */
	public static native void callback(int eventType, String eventData,
			String data, String callbackId);
	/**
	 * Native entry for economy results. The int carries the updated coin count, or -1 on failure.
	 */
	public static native void callBackUserEconomyUpdation(int eventType, String eventData,
			String data, int userAccountType);
	/**
	 * Native entry for leaderboard results. The slots are reused differently by each caller.
	 * fetchLeaderboardData passes expEarned, rank and criteria in the three int slots. The
	 * challenge and event fetches put the user's rank or the event details in Profile1 and the top
	 * players in Profile4. refreshUserSelectedTab echoes the friends flag where the caller has
	 * one, and false otherwise.
	 */
	public static native void callbackLeaderBoardResults(int eventType, String eventData, int totalUsersCount, int totalPagesCount, int currentPage, String mySelfProfileObject, String Profile1, String Profile2, String Profile3, String Profile4, boolean refreshUserSelectedTab);
	

	public static boolean canStartgame()
	{
		return ((NautilusCricket2014)activity).canStartGame();
		}
	
	/**
	 * Stores the gift id in adsConfigData and the callback id in acknowledgeCallbackId before
	 * sending. It then reports the acknowledged ids as a list with 161, or any failure with 162.
	 * No "na" check is made first.
	 */
	public static void acknowledgeVodafoneUGift(final String sGiftId,
			final String callbackId) {
		adsConfigData = sGiftId;
		acknowledgeCallbackId = callbackId;
		
		JsonObject obj = new JsonObject();
		obj.addProperty("Id", sGiftId);
		obj.addProperty("SenderId", userId);
		obj.addProperty("SenderEntityId", entityId);
		
		showDebuglog(logTag, "[acknowledgeVodafoneUGift] calling client api");
		AzureManager.mobileClient.invokeApi("AcknowledgeVodafoneUGift", obj,
				new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement result, Exception exception,
							ServiceFilterResponse serviceResponse) {

						if (exception != null) {
							AzureManager
									.handleCallBack(
											162,
											"Unable to communicate with server, please check your network connection and try again.", "",
											callbackId);
						} else {
							try {

								JsonArray item = result
										.getAsJsonArray();

								JSONArray finalJsonObjArray = new JSONArray();
								for (int i = 0; i < item.size(); i++) {
									JsonObject obj = item
											.get(i)
											.getAsJsonObject();

									// Each reply entry must have an id; a missing one throws and
									// reports 162.
									String sId = obj.get("id")
											.getAsString();
									JSONObject jsonObj = new JSONObject();

									jsonObj.put("Id", sId);
									finalJsonObjArray.put(jsonObj);
								}
								JSONObject jsonObjResult = new JSONObject();

								jsonObjResult.put(
										"AcknowledgeVodafoneUGifts",
										finalJsonObjArray);

								AzureManager
										.handleCallBack(
												161,
												"", jsonObjResult.toString(),
												callbackId);
							} catch (Exception e) {
								e.printStackTrace();
								AzureManager
										.handleCallBack(
												162,
												"Unable to communicate with server, please check your network connection and try again.", "",
												callbackId);
							}

						}
					}
				});
	}

	/**
	 * Writes the friend list as {"FriendsData":[{url,id,name,first_name,last_name}]} to
	 * FBUserFriendsData.dat. A null or empty list returns early and leaves any earlier file in
	 * place. The picture URL is read from the raw map as picture.data.url; a friend without that
	 * shape throws, and the outer catch abandons the whole write.
	 */
	private static void cacheFacebookFriends(List<GraphUser> friends) {
		try {
			if (friends == null) {
				return;
			}
			if (friends.size() == 0) {
				showDebuglog(logTag, "[cacheFacebookFriends] Friends Count is zero!");
				return;
			}

			JSONArray arrFriends = new JSONArray();
			for (GraphUser user : friends) {
				JSONObject friendObj = new JSONObject();
				friendObj.put("url",
						((JSONObject) ((JSONObject) user.asMap().get("picture")).get("data")).get("url"));
				friendObj.put("id", user.getId());
				friendObj.put("name", user.getName());
				friendObj.put("first_name", user.getFirstName());
				friendObj.put("last_name", user.getLastName());
				arrFriends.put(friendObj);
			}

			JSONObject friendsDataObj = new JSONObject();
			friendsDataObj.put("FriendsData", arrFriends);

			String FBUserFriendsFilePath = getWritablePath() + "FBUserFriendsData.dat";

			// The writer is flushed and closed in finally, so a failed write still releases the
			// file handle. A write error can leave a partial or empty file, because opening the
			// FileWriter truncates it.
			FileWriter friendsFileWriter = null;
			try {
				friendsFileWriter = new FileWriter(FBUserFriendsFilePath);
				friendsFileWriter.write(friendsDataObj.toString());
			} catch (IOException e) {
				showDebuglog(logTag,
						"[cacheFacebookFriends] Error while writing file: FBUserFriendsData.dat");
				e.printStackTrace();
			} finally {
				if (friendsFileWriter != null) {
					try {
						friendsFileWriter.flush();
						friendsFileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the engine's Cocos2dxPrefsFile.xml from the app's shared_prefs directory into
	 * writablePath, replacing any copy there; overWriteUserPersistentFiles copies it the other
	 * way. A missing source is only logged, and any I/O error is logged and swallowed.
	 */
	public static void copySharedPrefsFilesToWritablePath() {
		try {
			// The source is the app's data directory plus shared_prefs/Cocos2dxPrefsFile.xml, the
			// preferences file that Android keeps for the engine.
			String sPrefsFilePath = new File(context.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath()
					+ "/Cocos2dxPrefsFile.xml";
			File prefsFile = new File(sPrefsFilePath);
			if (prefsFile.exists()) {
				byte[] buffer = new byte[(int) prefsFile.length()];
				FileInputStream inputStream = new FileInputStream(prefsFile);
				inputStream.read(buffer);
				inputStream.close();

				String sTargetPath = writablePath + "Cocos2dxPrefsFile.xml";
				BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(sTargetPath));
				outputStream.write(buffer);
				outputStream.flush();
				outputStream.close();
				showDebuglog(logTag, "[copySharedPrefsFilesToWritablePath] Successfully copied files!");
			} else {
				showDebuglog(logTag, "[copySharedPrefsFilesToWritablePath] File doesn't exist");
			}
		} catch (Exception ex) {
			showDebuglog(logTag, "[copySharedPrefsFilesToWritablePath] Got exception! " + ex);
		}
	}

	/**
	 * Creates an asynchronous battle against sOpponentId. It sends the creator's id and entity id,
	 * the name from getUserName, both picture ids, and a payload this code does not inspect. The
	 * raw server JSON is reported with 171; a signed-out user, an error or a null body report 172.
	 */
	public static void createAsynchronousBattle(final String callbackId,
			final int iOpponentIdType, final String sOpponentId, final String sPayload,final String sCreatorFBDPID, final String sCreatorGoogleDPID) {

		// The signed-out guard reports 172 before any request, the same code used for a server
		// failure.
		if (userId == "na") {
			AzureManager
			.handleCallBack(
					172,
					"Unable to communicate with server, please check your network connection and try again.","", callbackId);
			return;
		}

		JsonObject obj = new JsonObject();
		obj.addProperty("OpponentIdType", iOpponentIdType);
		obj.addProperty("CreatorId", userId);
		obj.addProperty("CreatorEntityId", entityId);
		obj.addProperty("CreatorName", getUserName());
		obj.addProperty("CreatorFBDPID", sCreatorFBDPID);
		obj.addProperty("CreatorGoogleDPID", sCreatorGoogleDPID);
		obj.addProperty("OpponentId", sOpponentId);
		obj.addProperty("Payload", sPayload);
		
		showDebuglog(logTag, "[CreateAsyncronousBattle] calling client api");
		AzureManager.mobileClient.invokeApi("CreateAsyncronousBattle", obj,
				new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement result, Exception exception,
							ServiceFilterResponse serviceResponse) {

						if (exception != null) {
							AzureManager
									.handleCallBack(
											172,
											"Unable to communicate with server, please check your network connection and try again.", "",
											callbackId);
						} else if (result == null) {
							AzureManager
									.handleCallBack(
											172,
											"Unable to communicate with server, please check your network connection and try again.", "",
											callbackId);
						} else {
							try {
								
								 AzureManager.handleCallBack(171, "", result.toString(), callbackId);
								} catch (Exception e) {
									e.printStackTrace();
									AzureManager
											.handleCallBack(
													172,
													"Unable to communicate with server, please check your network connection and try again.", "",
													callbackId);
								}

							}
						
					}
				});
	}
	
/**
 * Fetches the battles for the user from sDate onward and reports {"AsyncronousBattles":[...]} with
 * 175 and the message "na". An empty list is 176, and failures are 177. Its logging uses Log.d
 * directly, so unlike showDebuglog it prints even when debugging is off.
 */
public static void fetchAsynchronousBattles(final String callbackId, final String sDate) {
		
		if (userId == "na") {
			AzureManager
			.handleCallBack(
					177,
					"Unable to communicate with server, please check your network connection and try again.","", callbackId);
			return;
		}
		
		JsonObject obj = new JsonObject();
		obj.addProperty("UserId", userId);
		obj.addProperty("Date", sDate);
		
		Log.d(logTag, "[FetchAsyncronousBattles] calling client api");
		Log.d(logTag, "[FetchAsyncronousBattles] m_sUserGuid: " + userId);
		Log.d(logTag, "[FetchAsyncronousBattles] Date: " + sDate);
		AzureManager.mobileClient.invokeApi("FetchAsyncronousBattles", obj,
				new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement result, Exception exception,
							ServiceFilterResponse serviceResponse) {

						if (exception != null) {
							AzureManager
									.handleCallBack(
											177,
											"Unable to communicate with server, please check your network connection and try again.", "",
											callbackId);
						} else {
							
							Log.d(logTag, "[FetchAsyncronousBattles] result: " + result);
							
							if (result != null) {
								try {
									
									JsonArray item = result
											.getAsJsonArray();
									
									Log.d(logTag, "[FetchAsyncronousBattles] array size: " + item.size());

									// An empty list has its own code, 176, with no payload, so
									// having no battles is not treated as a failure.
									if (item.size() == 0) {
										AzureManager
												.handleCallBack(
														176,
														"", "",
														callbackId);
									} else {
										JSONArray finalJsonObjArray = new JSONArray();

										for (int i = 0; i < item
												.size(); i++) {
											JsonObject obj = item.get(i).getAsJsonObject();

											JSONObject jsonObj = new JSONObject();
											// A missing text field becomes "-" and a missing
											// status becomes 0, so each record always has all
											// eleven keys.
											jsonObj.put("battleId",
													obj.get("battleId") != null ? obj.get("battleId").getAsString() : "-");
											jsonObj.put("creatorId",
													obj.get("creatorId") != null ? obj.get("creatorId").getAsString() : "-");
											jsonObj.put("creatorName",
													obj.get("creatorName") != null ? obj.get("creatorName")
																	.getAsString() : "-");
											jsonObj.put("opponentName",
													obj.get("opponentName") != null ? obj.get("opponentName")
																	.getAsString() : "-");

											jsonObj.put("opponentId",
													obj.get("opponentId") != null ? obj.get("opponentId")
																	.getAsString() : "-");
											jsonObj.put("status",
													obj.get("status") != null ? obj.get("status").getAsInt() : 0);

											jsonObj.put("payloadRequest",
													obj.get("payloadRequest") != null ? obj.get("payloadRequest")
																	.getAsString() : "-");
											jsonObj.put("payloadResponse",
													obj.get("payloadResponse") != null ? obj
																	.get("payloadResponse").getAsString() : "-");
											jsonObj.put("winnerId",
													obj.get("winnerId") != null ? obj.get("winnerId")
																	.getAsString() : "-");

											jsonObj.put("creatorFBDPID",
													obj.get("creatorFBDPID") != null ? obj.get("creatorFBDPID").getAsString()
															: "-");
											jsonObj.put("creatorGoogleDPID",
													obj.get("creatorGoogleDPID") != null ? obj.get(
															"creatorGoogleDPID").getAsString()
															: "-");

											finalJsonObjArray.put(jsonObj);
											
										}

										Log.d(logTag, "[FetchAsyncronousBattles] array content: " + new JSONObject()
												.put("AsyncronousBattles",
														finalJsonObjArray).toString());
										AzureManager
												.handleCallBack(
														175,
														"na",
														new JSONObject()
																.put("AsyncronousBattles",
																		finalJsonObjArray).toString(),
														callbackId);
									}
								} catch (Exception e) {
									
									Log.d(logTag, "[FetchAsyncronousBattles] ex1: " + e.toString());
									e.printStackTrace();
									AzureManager
											.handleCallBack(
													177,
													"Unable to communicate with server, please check your network connection and try again.", "",
													callbackId);
								}
							} else {
								AzureManager
										.handleCallBack(
												177,
												"Unable to communicate with server, please check your network connection and try again.", "",
												callbackId);
							}

						}
					}
				});
	}
	
	private static void enableLogging(boolean enable) {
		AzureManager.debugEnabled = enable;
	}
	
	/**
	 * Deletes writablePath + sFileName and returns whether a file was removed. A missing file or
	 * any exception gives false, which the callers only log.
	 */
	public static boolean deleteFile(String sFileName) {
		boolean bDelete = false;
		try {
			bDelete = new File(writablePath + sFileName).delete();
		} catch (Exception ex) {

		}
		return bDelete;
	}

	// iLoginType: 0 = custom login, 1 = Facebook, 2 = Google, 3 = guest
	static boolean createMobileServiceUser(JsonElement result, int iLoginType) {

		// Turns a login reply into the signed-in state, and returns true only when the profile
		// record is built. The static fields are set before anything can fail, so a later
		// JSONException leaves userId, userName, entityId and loginType changed while still
		// returning false. A null reply returns false and changes nothing.
		boolean bReturn = false;
		if (result == null) {
			return bReturn;
		}
		String sMobileServiceUserId = null;
		JsonObject obj = result
				.getAsJsonObject();
		// The names differ between the two sides: the static userId takes the server's "uid",
		// while userName takes the server's "userId". Both are read without defaults and must be
		// present.
		AzureManager.userId = obj.get("uid").getAsString();
		AzureManager.userName = obj.get("userId").getAsString();
		AzureManager.entityId = (obj.get("entityId") != null) ? obj.get("entityId")
				.getAsInt() : -1;
		AzureManager.loginType = iLoginType;

		SharedPreferences.Editor editor = context
				.getSharedPreferences(
						"PREFS_RC14FLAGSHIP_PRODUCTION",
						Activity.MODE_PRIVATE).edit();

		// The id given to MobileServiceUser depends on the login type: the userId text for custom
		// and guest logins, and facebookid or googleid for the social logins.
		if (iLoginType == 0) {
			sMobileServiceUserId = obj.get("userId").getAsString();
		} else if (iLoginType == 1) {
			// For Facebook and Google logins the reply must carry facebookid or googleid; without
			// it this read throws.
			sMobileServiceUserId = obj.get("facebookid").getAsString();
		} else if (iLoginType == 2) {

			// For Google logins, the server's "userId" is also kept in displayName and saved as
			// the Google name preference.
			AzureManager.userName = AzureManager.displayName = obj.get("userId")
					.getAsString();

			editor.putString("GOOGLE_NAME_RC14FLAGSHIP",
					AzureManager.displayName);

			sMobileServiceUserId = obj.get("googleid").getAsString();
		} else if (iLoginType == 3) {

			// Guest
			AzureManager.guestName = obj.get("guestname").getAsString();

			editor.putString("GUEST_NAME_RC14FLAGSHIP",
					AzureManager.guestName);

			sMobileServiceUserId = obj.get("userId").getAsString();
		}

		// Commits the name preferences written above. saveAuthInfo, called below, writes the rest
		// of the auth data.
		editor.commit();

		// Installing the user and its token on mobileClient makes every later invokeApi call
		// authenticated as this user.
		MobileServiceUser usrAuth = new MobileServiceUser(sMobileServiceUserId);
		usrAuth.setAuthenticationToken(result.getAsJsonObject()
				.get("mobileServiceAuthenticationToken").getAsString());
		mobileClient.setCurrentUser(usrAuth);

		try {
			
			JSONObject userObj = new JSONObject();
			// The profile record copies selected reply fields, with defaults. Some keys are
			// renamed on the way: currentCoins becomes currentcoins, isfbRewardGiven becomes
			// isFBRewardGiven, and userType records iLoginType.
			userObj.put("uid", obj.get("uid").getAsString());
			userObj.put("userId", obj.get("userId").getAsString());
			
			userObj.put(
					"mobileServiceAuthenticationToken",
					obj.get(
							"mobileServiceAuthenticationToken")
							.getAsString());
			userObj.put("entityId",
					(obj.get("entityId") != null) ? obj.get(
							"entityId").getAsInt() : 0);
			userObj.put("currentcoins", (obj
					.get("currentCoins") != null) ? obj
					.get("currentCoins").getAsInt() : 0);
			userObj.put("currentlevel", (obj
					.get("currentLevel") != null) ? obj
					.get("currentLevel").getAsInt() : 0);
			// userdatablobname has no default and must be present, like the authentication token
			// above.
			userObj.put("userdatablobname", obj
					.get("userdatablobname").getAsString());
			userObj.put(
					"userdatablobrevision",
					(obj.get("userdatablobrevision") != null) ? obj
							.get("userdatablobrevision")
							.getAsInt() : 0);
			userObj.put(
					"isuserdatafileuploaded",
					(obj.get("isuserdatafileuploaded") != null) ? obj
							.get(
									"isuserdatafileuploaded")
							.getAsBoolean() : false);
			userObj.put("friendsCount", (obj
					.get("friendsCount") != null) ? obj
					.get("friendsCount").getAsInt() : 0);

			userObj.put(
					"userType",
					iLoginType);
			userObj.put(
					"fullname",
					(obj.get("fullname") != null) ? obj
							.get(
									"fullname")
							.getAsString() : "-");
			
			userObj.put(
					"facebookDPID",
					(obj.get("facebookDPID") != null) ? obj.get(
									"facebookDPID")
									.getAsString() : "-");
			userObj.put(
					"googleDPID",
					(obj.get("googleDPID") != null) ? obj.get(
									"googleDPID")
									.getAsString() : "-");
			
			userObj.put("isFBRewardGiven",
					(obj.get("isfbRewardGiven") != null) ? obj
							.get(
									"isfbRewardGiven")
							.getAsBoolean() : false);
			
			userObj.put("isGoogleRewardGiven",
					(obj.get("isGoogleRewardGiven") != null) ? obj
							.get(
									"isGoogleRewardGiven")
							.getAsBoolean() : false);
			
			userObj.put("isWelcomeGiftGiven",
					(obj.get("isWelcomeGiftGiven") != null) ? obj
							.get(
									"isWelcomeGiftGiven")
							.getAsBoolean() : false);

			JSONArray arrUserData = new JSONArray();
			arrUserData.put(userObj);

			final JSONObject jsonFinalObj = new JSONObject();

			jsonFinalObj.put(
					"UserProfile",
					arrUserData);

			// UserProfile.dat and currentUserData are set before saveAuthInfo, so the
			// CURRENT_USER_DATA preference it writes holds this new record.
			writeToFile(
					"UserProfile.dat",
					"",
					jsonFinalObj);
			AzureManager.currentUserData = jsonFinalObj;

			saveAuthInfo(usrAuth);
			bReturn = true;
		} catch (JSONException e) {
			showDebuglog(
							logTag,
							"[MobileServiceCommonDefines.kEventLoginFailed] Error: " + e.getLocalizedMessage());
		}

		return bReturn;
	}

	/**
	 * Logs in with a username and password. Success runs createMobileServiceUser with type 0 and
	 * reports 2. Failure reports 3, with the server's response body as the message when one exists
	 * and the network text otherwise.
	 */
	public static void customLogin(final String sUserName,
			final String sPassword, final String callbackId) {

		JsonObject obj = new JsonObject();
		obj.addProperty("username", sUserName);
		obj.addProperty("password", sPassword);
		obj.addProperty("Platform", "Android");

		// The push registration id is included only when the activity returns a non-null one.
		if (((NautilusCricket2014) activity).getPushRegistrationId() != null) {
			obj.addProperty("PushRegistrationId",
					((NautilusCricket2014) activity).getPushRegistrationId());
		}

		showDebuglog(logTag, "[customLogin] calling client api");
		AzureManager.mobileClient.invokeApi("CustomLogin", obj,
				new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement result, Exception exception,
							ServiceFilterResponse serviceResponse) {

						if (exception != null) {

							// getContent is the server's raw error body; it replaces the generic
							// network message.
							if (serviceResponse != null) {
								AzureManager
										.handleCallBack(
												3,
												serviceResponse.getContent(),
												"", callbackId);
							} else {
								AzureManager
										.handleCallBack(
												3,
												"Unable to communicate with server, please check your network connection and try again.", "",
												callbackId);
							}
							return;

						} else {
							if (AzureManager.createMobileServiceUser(result, 0)) {
								AzureManager.handleCallBack(
										2, "", "",
										callbackId);
							} else {
								AzureManager
										.handleCallBack(
												3,
												"Unable to communicate with server, please check your network connection and try again.", "",
												callbackId);
							}
						}
					}
				});
	}
	/**
	 * Deletes the gifts listed in sGiftsInfo, given as {"GiftIds":[...]}, and reports the deleted
	 * ids as {"UserGiftsDeleteResponse":[{"id":...}]} with 93. The input is parsed before the
	 * request and outside any try, so malformed text throws to the caller.
	 */
	public static void deleteUserGifts(final String sGiftsInfo, final String callbackId) {

		JsonObject obj = new JsonObject();
		obj.addProperty("SenderId", userId);
		obj.addProperty("SenderEntityId", entityId);
		
		Gson gson = new Gson();
		JsonElement giftsElement = gson.fromJson(sGiftsInfo, JsonElement.class);

		obj.add("GiftIds",
				giftsElement.getAsJsonObject()
						.getAsJsonArray(
								"GiftIds"));

		showDebuglog(logTag, "[DeleteUserGifts] calling client api");
		AzureManager.mobileClient.invokeApi("DeleteUserGifts", obj,
				new ApiJsonOperationCallback() {
					@Override
					public void onCompleted(JsonElement result, Exception exception,
							ServiceFilterResponse serviceResponse) {

						if (exception != null) {
							AzureManager
									.handleCallBack(
											94,
											"Unable to communicate with server, please check your network connection and try again.", "",
											callbackId);
							return;
						} else if (result != null) {
							try {
								JsonArray item = result
										.getAsJsonArray();

								// An empty reply array is treated as failure, 94, rather than as
								// zero deletions.
								if (item.size() == 0) {
									AzureManager
											.handleCallBack(
													94,
													"Unable to communicate with server, please check your network connection and try again.",
													"", callbackId);
								} else {
									JSONArray finalJsonObjArray = new JSONArray();
									for (int i = 0; i < item
											.size(); i++) {
										JsonObject obj = item.get(i)
												.getAsJsonObject();
										JSONObject jsonObj = new JSONObject();
										jsonObj.put(
												"id",
												obj.get(
														"id") != null ? obj.get(
														"id")
														.getAsString()
														: "-");


										finalJsonObjArray.put(jsonObj);
									}
									JSONObject jsonObjResult = new JSONObject();

									jsonObjResult
											.put("UserGiftsDeleteResponse",
													finalJsonObjArray);
									AzureManager
											.handleCallBack(
													93,
													"", jsonObjResult.toString(),
													callbackId);
								}
							} catch (Exception e) {
								AzureManager
										.handleCallBack(
												94,
												"Unable to communicate with server, please check your network connection and try again.",
												"", callbackId);
							}

						} else {
							AzureManager
									.handleCallBack(
											94,
											"Unable to communicate with server, please check your network connection and try again.", "",
											callbackId);
						}
					}
				});

		}
		
	/**
	 * Downloads one blob from Azure storage on a background AsyncTask. It reports iEventType + 1
	 * on success or iEventType + 2 on failure, with the blob name as payload; for example 20 gives
	 * 21 or 22. When iConnectivityCheck is set and there is no network, the failure code is
	 * reported at once with the network message.
	 */
	public static void downloadBlob(final String sContainerName,
			final String sPath, final String sBlobName, final int iEventType,
			final String callbackId, final boolean iConnectivityCheck) {

		showDebuglog(logTag, "[downloadBlob] containername: " + sContainerName);
		showDebuglog(logTag, "[downloadBlob] path: " + sPath);
		showDebuglog(logTag, "[downloadBlob] blobname: " + sBlobName);
		showDebuglog(logTag, "[downloadBlob] eventType: " + iEventType);

		if (iConnectivityCheck && !isNetworkAvailable()) {
			showDebuglog(logTag, "[downloadBlob] network problem: blobname " + sBlobName);
			AzureManager.handleCallBack(
					iEventType + 2,
					"Unable to communicate with server, please check your network connection and try again.", sBlobName, callbackId);
			return;
		}

		AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {

					// The storage connection string comes from the app's resources, and each call
					// builds a new account and client from it.
					String storageConnectionString = context.getString(R.string.storage_connection_string);

					CloudStorageAccount account = CloudStorageAccount.parse(storageConnectionString);
					CloudBlobClient blobClient = account.createCloudBlobClient();
					CloudBlobContainer container = blobClient.getContainerReference(sContainerName);

					// createIfNotExists creates a missing container instead of failing here; the
					// download then fails on the absent blob and reports the failure code.
					container.createIfNotExists();
					CloudBlockBlob blob = container
							.getBlockBlobReference(sBlobName);
					// The target is sPath + sBlobName by plain concatenation, so sPath is a
					// directory prefix that must end with a separator.
					blob.downloadToFile(sPath + sBlobName);

					AzureManager
							.showDebuglog(logTag,
									"[downloadBlob] success  blobname: " + sBlobName);

					// handleCallBack can be called from this background thread, because it only
					// queues the native call onto the GL thread.
					AzureManager.handleCallBack(iEventType + 1, "", sBlobName, callbackId);
				} catch (Exception e) {
					AzureManager
							.showDebuglog(logTag,
									"[downloadBlob] success  blobname: " + sBlobName);
					AzureManager.showDebuglog(logTag, "[downloadBlob] exception " + e.getLocalizedMessage());
					e.printStackTrace();

					// The failure path also passes the blob name as payload, but with an empty
					// message, unlike the offline failure.
					AzureManager.handleCallBack(iEventType + 2, "", sBlobName, callbackId);
				}
				return null;
			}

		};

		task.execute();
	}
		
	/**
	 * Closes the active Facebook session and clears its cached token, then clears FacebookUser. It
	 * also clears the whole PREFS_RC14FLAGSHIP_PRODUCTION file, not only the Facebook keys, so
	 * stored auth, names and configuration values are dropped too.
	 */
	public static void facebookLogout() {

		Session session = Session.getActiveSession();

		if (session == null) {
			// When no session is active, closing a new one still clears any Facebook token cached
			// on the device.
			session = new Session(activity);
		}

		session.closeAndClearTokenInformation();

		FacebookUser.getInstance().clear();

		SharedPreferences.Editor editor = context
				.getSharedPreferences(
						"PREFS_RC14FLAGSHIP_PRODUCTION",
						Activity.MODE_PRIVATE).edit();

		editor.clear();
		editor.commit();

	}
	
	/**
	 * Starts a Facebook read session, and facebookStatusCallback continues the flow once the
	 * session changes state. wallPostInProgress is cleared first so that callback takes the login
	 * path.
	 */
	private static void fbLogin(final String callbackId) {

		wallPostInProgress = false;
		fbLoginCallbackId = callbackId;

		Session session = Session.getActiveSession();
		// A closed session cannot be reopened, so it is replaced by a new active one.
		if (session == null || session.isClosed()) {
			session = new Session(activity);
			Session.setActiveSession(session);
		}

		if (!session.isOpened() && !session.isClosed()) {
			Session.OpenRequest openRequest = new Session.OpenRequest(activity);
			// user_friends must be among these permissions for fetchUserInformationAndLogin to
			// queue its friends request.
			openRequest.setPermissions(Arrays.asList("email",
					"public_profile", "user_friends"));
			openRequest.setCallback(facebookStatusCallback);
			session.openForRead(openRequest);
		} else {
			// An active session that is already open is not reused. facebookLogout closes it,
			// which also clears the preferences, and 7 is reported.
			facebookLogout();
			handleCallBack(7,"Unable to communicate with server, please check your network connection and try again.",	"", callbackId);
		}
	}

    /***
     * fetches Google Play battle invitations
     *
     * @param callbackId identifies the response in the native callback
     */
    public static void fetchBattleInvitations(final String callbackId) {

        // Loads pending Google Play Games invitations and reports
        // {"googleInvitations":[{id,name,url}]} with code 0, using "na" as the url when the
        // inviter has no icon. A JSONException is only printed, so no callback is queued then. The
        // activity's Google client must be connected for the load to return invitations.
        GoogleGPSBaseActivity googleGPSBaseActivity = (GoogleGPSBaseActivity) activity;

        GoogleApiClient googleApiClient = googleGPSBaseActivity.getGameHelper().getApiClient();
        Games.Invitations.loadInvitations(googleApiClient)
                .setResultCallback(new ResultCallback<Invitations.LoadInvitationsResult>() {
                    @Override
                    public void onResult(Invitations.LoadInvitationsResult loadInvitationsResult) {
                        InvitationBuffer invitations = loadInvitationsResult.getInvitations();
                        // Logged with Log.d directly, so this line prints whatever debugEnabled
                        // is.
                        Log.d("RC_ML_PLAYER", "num of Invitations " + invitations.getCount());
                        JSONArray googleInvitationsJson = new JSONArray();
                        try {
                            Iterator<Invitation> it = invitations.iterator();
                            while (it.hasNext()) {
                                Invitation invitation = it.next();
                                Log.d("RC_ML_PLAYER", "invitation from " + invitation.getInviter().getDisplayName() + " id" + invitation.getInvitationId());

                                JSONObject dataJson = new JSONObject();
                                dataJson.put("id", invitation.getInvitationId());
                                dataJson.put("name", invitation.getInviter().getDisplayName());
                                String imageUrl = invitation.getInviter().getPlayer().hasIconImage() ? invitation.getInviter().getPlayer().getIconImageUrl() : "na";
                                dataJson.put("url", imageUrl);

                                googleInvitationsJson.put(dataJson);
                            }

                            JSONObject mainDataJson = new JSONObject();
                            mainDataJson.put("googleInvitations", googleInvitationsJson);
                            
                            handleCallBack(0, "", mainDataJson.toString(), callbackId);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the top players of a challenge level and reports
     * {"ChallengeModeLeaderboardData":[...]} with 71, an empty list with 72, and a signed-out user
     * or any failure with 73.
     */
    public static void fetchChallengeModeLeaderboardData(final int levelId, final int topPlayersCount, final String callbackId) {
        if (userId == "na") {
            handleCallBack(
                    73,
                    "Unable to communicate with server, please check your network connection and try again.",
                    "",
                    callbackId
            );

            return;
        }

        try {

            JsonObject obj = new JsonObject();

            obj.addProperty("senderID", userId);
            obj.addProperty("levelID", levelId);
            obj.addProperty("topPlayersCount", topPlayersCount);

            showDebuglog(logTag, "[fetchChallengeModeLeaderboardData] calling client api");
            mobileClient.invokeApi("FetchChallengeModeLeaderboardData", obj, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
                    if (e != null) {
                        handleCallBack(
                                73,
                                "Unable to communicate with server, please check your network connection and try again.",
                                "",
                                callbackId
                        );

                    } else {
                        try {

                            JsonArray entityArray = result.getAsJsonArray();

                            // An empty list has its own code, 72, with no payload, separate from
                            // failure.
                            if (entityArray.size() == 0) {
                                handleCallBack(72, "", "", callbackId);
                            } else {

                                JSONArray mainDataJson = new JSONArray();

                                for (int i = 0; i < entityArray.size(); i++) {

                                    JsonObject entityObj = entityArray.get(i).getAsJsonObject();

                                    JSONObject dataJson = new JSONObject();
                                    // id has no default and must be present. ratings arrives as
                                    // text and is parsed, so a non-numeric value throws and
                                    // reports 73.
                                    dataJson.put("id", entityObj.get("id").getAsString());
                                    dataJson.put("entityId", (entityObj.get("entityId") != null) ? entityObj.get("entityId").getAsInt() : 0);
                                    dataJson.put("fullname", (entityObj.get("fullname") != null) ? entityObj.get("fullname").getAsString() : "-");
                                    // A missing facebookDPID or googleDPID is "NA", as in the other
                                    // leaderboards.
                                    dataJson.put("facebookDPID", (entityObj.get("facebookDPID") != null) ? entityObj.get("facebookDPID").getAsString() : "NA");
                                    dataJson.put("googleDPID", (entityObj.get("googleDPID") != null) ? entityObj.get("googleDPID").getAsString() : "NA");
                                    dataJson.put("score", (entityObj.get("score") != null) ? entityObj.get("score").getAsString() : "0");
                                    dataJson.put("rank", (entityObj.get("rank") != null) ? entityObj.get("rank").getAsInt() : 0);
                                    dataJson.put("ratings", (entityObj.get("ratings") != null) ? Integer.parseInt(entityObj.get("ratings").getAsString()) : 0);

                                    mainDataJson.put(dataJson);
                                }

                                JSONObject dataJson = new JSONObject();
                                dataJson.put("ChallengeModeLeaderboardData", mainDataJson);

                                handleCallBack(71, "", dataJson.toString(), callbackId);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            handleCallBack(
                                    73,
                                    "Unable to communicate with server, please check your network connection and try again.",
                                    "",
                                    callbackId
                            );
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();

            handleCallBack(
                    73,
                    "Unable to communicate with server, please check your network connection and try again.",
                    "",
                    callbackId
            );
        }
    }


    /***
     * Fetch user best rank and top players in Challenge mode
     *
     * @param levelId level Id
     * @param topPlayersCount top players count
     * @param seekFriendsData when true, no request is sent and the failure result is reported
     */
    public static void fetchChallengeModeLeaderboardData2(final String callbackId, final int levelId, final int topPlayersCount, final boolean seekFriendsData) {
        // Results go to callbackLeaderBoardResults rather than handleCallBack, and the
        // seekFriendsData flag is echoed as its last argument. Code 73 covers a signed-out user, a
        // friends request and every failure alike.
        if ( userId == "na" || seekFriendsData)
        {

            // callbackLeaderBoardResults has no queuing wrapper, so each call site queues its own
            // Runnable on the GL thread.
            glSurfaceView .queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackLeaderBoardResults(73,
                            "Unable to communicate with server, please check your network connection and try again.",
                            -1, -1, -1, "", "", "" ,"", "",seekFriendsData);
                }
            });

            return;
        }

        try {

            JsonObject obj = new JsonObject();

            obj.addProperty("senderID", userId);
            obj.addProperty("levelID", levelId);
            obj.addProperty("topPlayersCount", topPlayersCount);
            obj.addProperty("seekFriendsData" , seekFriendsData);

            showDebuglog(logTag , "fetchChallengeModeLeaderboardData2: jsonObject: " + obj);

            showDebuglog(logTag, "[fetchChallengeModeLeaderboardData2] calling client api");
            // The API invoked is FetchChallengeModeLeaderboardData3, and the friends flag travels
            // in the request body as well.
            mobileClient.invokeApi("FetchChallengeModeLeaderboardData3", obj, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
                    if (e != null) {

                        glSurfaceView .queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                callbackLeaderBoardResults(73,
                                        "Unable to communicate with server, please check your network connection and try again.",
                                        -1, -1, -1, "", "", "" ,"", "",seekFriendsData);
                            }
                        });

                    } else {
                        JsonObject resultObj = null;
                        try {
                            resultObj = result.getAsJsonObject();

                            // userRank and topPlayers have no defaults and must both be present; a
                            // missing one throws and reports 73.
                            JsonObject userRankN= resultObj.get("userRank").getAsJsonObject();
                            final JSONObject userRank = new JSONObject();

                            userRank.put("entityId", (userRankN.get("entityId") != null) ? userRankN.get("entityId").getAsInt() : 0);
                            userRank.put("fullname", (userRankN.get("fullname") != null) ? userRankN.get("fullname").getAsString() : "-");
                            userRank.put("facebookDPID", (userRankN.get("facebookDPID") != null) ? userRankN.get("facebookDPID").getAsString() : "NA");
                            userRank.put("googleDPID", (userRankN.get("googleDPID") != null) ? userRankN.get("googleDPID").getAsString() : "NA");
                            userRank.put("rank", (userRankN.get("rank") != null) ? userRankN.get("rank").getAsInt() : 0);
                            userRank.put("score", (userRankN.get("score") != null) ? userRankN.get("score").getAsString() : "0");

                            JsonArray topPlayersN= resultObj.get("topPlayers").getAsJsonArray();

                            final JSONObject topPlayers = new JSONObject();
                            JSONArray topPlayers_ = new JSONArray();

                            //now create top players array data.
                            for (int playerCounter = 0; playerCounter < topPlayersN.size(); playerCounter++) {
                                JsonObject currentPlayerObj = topPlayersN.get(playerCounter).getAsJsonObject();

                                JSONObject jsonPlayer = new JSONObject();

                                jsonPlayer.put("entityId", (currentPlayerObj.get("entityId") != null) ? currentPlayerObj.get("entityId").getAsInt() : 0);
                                jsonPlayer.put("fullname", (currentPlayerObj.get("fullname") != null) ? currentPlayerObj.get("fullname").getAsString() : "-");
                                jsonPlayer.put("facebookDPID", (currentPlayerObj.get("facebookDPID") != null) ? currentPlayerObj.get("facebookDPID").getAsString() : "NA");
                                jsonPlayer.put("googleDPID", (currentPlayerObj.get("googleDPID") != null) ? currentPlayerObj.get("googleDPID").getAsString() : "NA");
                                jsonPlayer.put("rank", (currentPlayerObj.get("rank") != null) ? currentPlayerObj.get("rank").getAsInt() : 0);
                                jsonPlayer.put("score", (currentPlayerObj.get("score") != null) ? currentPlayerObj.get("score").getAsString() : "0");

                                topPlayers_.put(jsonPlayer);
                            }

                            topPlayers.put("topPlayers", topPlayers_);

                            glSurfaceView .queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showDebuglog(logTag , "[fetchChallengeModeLeaderboardData2] userRank: " + new JSONObject().put("userRank", new JSONArray().put(userRank)).toString());
                                        showDebuglog(logTag , "[fetchChallengeModeLeaderboardData2] topPlayers: " + new JSONObject().put("topPlayers", topPlayers_).toString());
                                        // The user's rank record goes in the Profile1 slot as
                                        // {"userRank":[...]} and the list in Profile4 as
                                        // {"topPlayers":[...]}. The three int slots stay -1.
                                        callbackLeaderBoardResults(71, "",
                                                -1, -1, -1, "", new JSONObject().put("userRank", new JSONArray().put(userRank)).toString(), "" ,"", new JSONObject().put("topPlayers", topPlayers_).toString(),seekFriendsData);
                                    }
                                    catch (Exception ex){
                                        // A failure while building the strings on the GL thread
                                        // queues a further Runnable, so the 73 arrives as a later
                                        // event.
                                        glSurfaceView .queueEvent(new Runnable() {
                                            @Override
                                            public void run() {
                                                callbackLeaderBoardResults(73,
                                                        "Unable to communicate with server, please check your network connection and try again.",
                                                        -1, -1, -1, "", "", "" ,"", "",seekFriendsData);
                                            }
                                        });
                                        ex.printStackTrace();
                                    }

                                }
                            });

                        } catch (Exception ex) {
                            ex.printStackTrace();

                            glSurfaceView .queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    callbackLeaderBoardResults(73,
                                            "Unable to communicate with server, please check your network connection and try again.",
                                            -1, -1, -1, "", "", "" ,"", "",seekFriendsData);
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();

            callbackLeaderBoardResults(73,
                    "Unable to communicate with server, please check your network connection and try again.",
                    -1, -1, -1, "", "", "" ,"", "",seekFriendsData);
        }
    }

    /***
     * fetches contest user gifts
     *
     * @param callbackId interface to main cocos code
     */
    public static void fetchContestUserGifts(final String callbackId, boolean isStaging) {
        // Fetches the contest prizes won by the user from FetchContestUserGifts, or from its
        // Staging variant when isStaging is set. Results: 115 with the message "na" and
        // {"ContestUserGifts":[...]}, 117 when the list is empty, and 116 for a signed-out user or
        // any failure.
        if (userId == "na") {
            handleCallBack(
                    116,
                    "Unable to communicate with server, please check your network connection and try again.",
                    "",
                    callbackId
            );

            return;
        }

        JsonObject obj = new JsonObject();

        obj.addProperty("Id", userId);
        obj.addProperty("EntityId", entityId);

        showDebuglog(logTag, "[fetchContestUserGifts] calling client api");

        String endpoint = "FetchContestUserGifts";
        if (isStaging)
            endpoint += "Staging";

        mobileClient.invokeApi(endpoint, obj, new ApiJsonOperationCallback() {
            @Override
            public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
                if (e != null) {
                    handleCallBack(
                            116,
                            "Unable to communicate with server, please check your network connection and try again.",
                            "",
                            callbackId
                    );
                    return;
                }

                if (result == null) {
                    handleCallBack(
                            116,
                            "Unable to communicate with server, please check your network connection and try again.",
                            "",
                            callbackId
                    );
                    return;
                }

                try {

                    JsonArray entityArray = result.getAsJsonArray();

                    // An empty list reports 117 with no payload rather than a failure.
                    if (entityArray.size() == 0) {
                        handleCallBack(117, "", "", callbackId);
                    } else {

                        JSONArray mainDataJson = new JSONArray();

                        for (int i = 0; i < entityArray.size(); i++) {

                            JsonObject entityObj = entityArray.get(i).getAsJsonObject();

                            JSONObject dataJson = new JSONObject();

                            dataJson.put("id", (entityObj.get("id") != null) ? entityObj.get("id").getAsString() : "-");
                            dataJson.put("eventId", (entityObj.get("eventId") != null) ? entityObj.get("eventId").getAsString() : "-");
                            dataJson.put("gifttype", (entityObj.get("gifttype") != null) ? entityObj.get("gifttype").getAsInt() : 0);
                            dataJson.put("giftvalue", (entityObj.get("giftvalue") != null) ? entityObj.get("giftvalue").getAsInt() : 0);
                            dataJson.put("title", (entityObj.get("title") != null) ? entityObj.get("title").getAsString() : "na");
                            dataJson.put("description", (entityObj.get("description") != null) ? entityObj.get("description").getAsString() : "na");
                            dataJson.put("prizeImage", (entityObj.get("prizeImage") != null) ? entityObj.get("prizeImage").getAsString() : "na");
                            dataJson.put("rank", (entityObj.get("rank") != null) ? entityObj.get("rank").getAsInt() : 0);
                            mainDataJson.put(dataJson);
                        }

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ContestUserGifts", mainDataJson);

                        handleCallBack(115, "na", jsonObject.toString(), callbackId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handleCallBack(
                            116,
                            "Unable to communicate with server, please check your network connection and try again.",
                            "",
                            callbackId
                    );
                }
            }
        });
    }

    /***
     * Fetch leaderboard for current running event/contest
     *
     * @param topPlayersCount top players count
     * @param isStaging     is staging mode?
     */
    public static void fetchGameEventLeaderBoard(final int topPlayersCount, boolean isStaging) {
        // Fetches the running event's leaderboard, with no callback id. Success is 111, with
        // gamemode and criteria in the first two int slots, the user's rank in Profile1 and the
        // list in Profile4. An API error reports 112 with a no-events message, while a parse
        // failure reports 112 with the network message.
        try {
            JsonObject obj = new JsonObject();

            obj.addProperty("id", userId);
            obj.addProperty("entityId", entityId);
            obj.addProperty("topPlayersCount", topPlayersCount);

            showDebuglog(logTag, "[FetchGameEventLeaderBoard] jsonObject: " + obj);
            showDebuglog(logTag, "[fetchGameEventLeaderBoard] calling client api");

            String endpoint = isStaging ? "FetchGameEventLeaderBoardStaging" : "FetchGameEventLeaderBoard2";

            mobileClient.invokeApi(endpoint, obj, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
                    JsonObject resultObj = null;
                    if (e != null) {

                        glSurfaceView .queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                callbackLeaderBoardResults(112,
                                        "Currently, no events are running!", -1, -1, -1, "", "", "", "", "",false);
                            }
                        });

                    } else {
                        try {
                            resultObj = result.getAsJsonObject();

                            //got gamemode and leaderboard criteria;
                            final int gamemode = (resultObj.get("gamemode") != null) ? resultObj.get("gamemode").getAsInt() : 0;
                            final int criteria = (resultObj.get("criteria") != null) ? resultObj.get("criteria").getAsInt() : 0;

                            JsonObject userRankN= resultObj.get("userRank").getAsJsonObject();
                            final JSONObject userRank = new JSONObject();

                            userRank.put("id", (userRankN.get("id") != null) ? userRankN.get("id").getAsString() : "-");
                            userRank.put("entityId", (userRankN.get("entityId") != null) ? userRankN.get("entityId").getAsInt() : 0);
                            userRank.put("fullname", (userRankN.get("fullname") != null) ? userRankN.get("fullname").getAsString() : "-");
                            userRank.put("facebookDPID", (userRankN.get("facebookDPID") != null) ? userRankN.get("facebookDPID").getAsString() : "NA");
                            userRank.put("googleDPID", (userRankN.get("googleDPID") != null) ? userRankN.get("googleDPID").getAsString() : "NA");
                            userRank.put("rank", (userRankN.get("rank") != null) ? userRankN.get("rank").getAsInt() : 0);
                            userRank.put("score", (userRankN.get("score") != null) ? userRankN.get("score").getAsString() : "0");

                            JsonArray topPlayersN= resultObj.get("topPlayers").getAsJsonArray();

                            final JSONObject topPlayers = new JSONObject();
                            JSONArray topPlayers_ = new JSONArray();

                            //now create top players array data.
                            for (int playerCounter = 0; playerCounter < topPlayersN.size(); playerCounter++) {
                                JsonObject currentPlayerObj = topPlayersN.get(playerCounter).getAsJsonObject();

                                JSONObject jsonPlayer = new JSONObject();

                                jsonPlayer.put("id", (currentPlayerObj.get("id") != null) ? currentPlayerObj.get("id").getAsString() : "-");
                                jsonPlayer.put("entityId", (currentPlayerObj.get("entityId") != null) ? currentPlayerObj.get("entityId").getAsInt() : 0);
                                jsonPlayer.put("fullname", (currentPlayerObj.get("fullname") != null) ? currentPlayerObj.get("fullname").getAsString() : "-");
                                jsonPlayer.put("facebookDPID", (currentPlayerObj.get("facebookDPID") != null) ? currentPlayerObj.get("facebookDPID").getAsString() : "NA");
                                jsonPlayer.put("googleDPID", (currentPlayerObj.get("googleDPID") != null) ? currentPlayerObj.get("googleDPID").getAsString() : "NA");
                                jsonPlayer.put("rank", (currentPlayerObj.get("rank") != null) ? currentPlayerObj.get("rank").getAsInt() : 0);
                                jsonPlayer.put("score", (currentPlayerObj.get("score") != null) ? currentPlayerObj.get("score").getAsString() : "0");

                                topPlayers_.put(jsonPlayer);
                            }

                            topPlayers.put("topPlayers", topPlayers_);

                            glSurfaceView .queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showDebuglog(logTag, "[FetchGameEventLeaderBoard] userRank: " + new JSONObject().put("userRank", new JSONArray().put(userRank)).toString());
                                        showDebuglog(logTag, "[FetchGameEventLeaderBoard] topPlayers: " + new JSONObject().put("topPlayers", topPlayers_).toString());

                                        callbackLeaderBoardResults(111, "",
                                                gamemode, criteria, -1, "", new JSONObject().put("userRank", new JSONArray().put(userRank)).toString(), "", "", new JSONObject().put("topPlayers", topPlayers_).toString(),false);
                                    } catch (Exception e) {
                                        callbackLeaderBoardResults(112,
                                                "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "",false);
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            glSurfaceView .queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    callbackLeaderBoardResults(112,
                                            "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "",false);
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            glSurfaceView .queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackLeaderBoardResults(112,
                            "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "",false);
                }
            });
        }
    }

    /**
     * Fetches the current event and reports one record wrapped as {"GameEvents":[{...}]} with 102;
     * a signed-out user or any failure reports 104. isStaging selects FetchGameEventsStaging,
     * otherwise FetchGameEventsDebug is called.
     */
    public static void fetchGameEvents(final String callbackId, boolean isStaging) {
        if (userId == "na") {
            handleCallBack(
                    104,
                    "Unable to communicate with server, please check your network connection and try again.",
                    "",
                    callbackId
            );

            return;
        }

        JsonObject obj = new JsonObject();

        obj.addProperty("Id", userId);
        obj.addProperty("EntityId", entityId);

        showDebuglog(logTag, "[fetchGameEvents] calling client api");

        String endpoint = isStaging ? "FetchGameEventsStaging" : "FetchGameEventsDebug";

        mobileClient.invokeApi(endpoint, obj, new ApiJsonOperationCallback() {
            @Override
            public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
                if (e != null) {
                    showDebuglog(logTag, "GameEvents: ex 1111" );

                    handleCallBack(
                            104,
                            "Unable to communicate with server, please check your network connection and try again.",
                            "",
                            callbackId
                    );
                } else {
                    showDebuglog(logTag, "GameEvents: result: " + result );
                    if (result != null) {
                        try {
                            JsonObject entityObj = result.getAsJsonObject();

                            JSONArray mainDataJson = new JSONArray();

                            JSONObject dataJson = new JSONObject();

                            // Text defaults here are "na" rather than "-", and
                            // timeDifferenceInSeconds defaults to 0.0.
                            dataJson.put("id", (entityObj.get("id") != null) ? entityObj.get("id").getAsString() : "na");
                            dataJson.put("title", (entityObj.get("title") != null) ? entityObj.get("title").getAsString() : "na");
                            dataJson.put("description", (entityObj.get("description") != null) ? entityObj.get("description").getAsString() : "na");
                            dataJson.put("reward", (entityObj.get("reward") != null) ? entityObj.get("reward").getAsString() : "na");
                            dataJson.put("prizeImage", (entityObj.get("prizeImage") != null) ? entityObj.get("prizeImage").getAsString() : "na");
                            dataJson.put("leaderBoardCriteria", (entityObj.get("leaderBoardCriteria") != null) ? entityObj.get("leaderBoardCriteria").getAsInt() : 0);
                            dataJson.put("gameModeAbv", (entityObj.get("gameModeAbv") != null) ? entityObj.get("gameModeAbv").getAsInt() : 0);
                            dataJson.put("progress", (entityObj.get("progress") != null) ? entityObj.get("progress").getAsInt() : 0);
                            dataJson.put("startsAt", (entityObj.get("startsAt") != null) ? entityObj.get("startsAt").getAsString() : "na");
                            dataJson.put("endsAt", (entityObj.get("endsAt") != null) ? entityObj.get("endsAt").getAsString() : "na");
                            dataJson.put("isParticipant", (entityObj.get("isParticipant") != null) ? entityObj.get("isParticipant").getAsBoolean() : false);
                            dataJson.put("participantStartDate", (entityObj.get("participantStartDate") != null) ? entityObj.get("participantStartDate").getAsString() : "na");
                            dataJson.put("systemDate", (entityObj.get("systemDate") != null) ? entityObj.get("systemDate").getAsString() : "na");
                            dataJson.put("timeDifferenceInSeconds", (entityObj.get("timeDifferenceInSeconds") != null) ? entityObj.get("timeDifferenceInSeconds").getAsDouble() : 0.0);

                            mainDataJson.put(dataJson);

                            showDebuglog(logTag, "GameEvents: " + entityObj );

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("GameEvents", mainDataJson);

                            handleCallBack(102, "", jsonObject.toString(), callbackId);

                        } catch (Exception ex) {
                            showDebuglog(logTag, "GameEvents: ex" + ex );

                            ex.printStackTrace();
                            handleCallBack(
                                    104,
                                    "Unable to communicate with server, please check your network connection and try again.",
                                    "",
                                    callbackId
                            );
                        }
                    } else {
                        showDebuglog(logTag, "GameEvents: result: is null");
                        handleCallBack(
                                104,
                                "Unable to communicate with server, please check your network connection and try again.",
                                "",
                                callbackId
                        );
                    }
                }
            }
        });
    }
	/**
	 * Fetches the platform configuration for the user, from GlobalConfigDebug when isDebugMode is
	 * set, and saves it locally instead of passing it to native code. The record goes to
	 * GlobalConfiguration.dat as a one-element GlobalConfiguration array, some values go to
	 * preferences, and 12 is reported with an empty payload. Failures report 13 and leave the
	 * previous file as it was.
	 */
	public static void fetchGlobalConfiguration(final String callbackIdentifier,boolean isDebugMode)
	{

    	JsonObject oInput = new JsonObject();
	    
	    oInput.addProperty("Platform", "Android");
	    oInput.addProperty("UserId", userId);
	    oInput.addProperty("UserEntityId", entityId);
	    AzureManager.showDebuglog(logTag, "[fetchGlobalConfiguration] calling client api  request: " + oInput);
        

        String azureApiName = (isDebugMode == true) ? "GlobalConfigDebug" : "GlobalConfig";
		AzureManager.mobileClient
		.invokeApi(azureApiName, oInput, new ApiJsonOperationCallback() { 
			@Override
	        public void onCompleted(JsonElement result, Exception exception,ServiceFilterResponse response) {
	        	if (exception != null) {
	                
	                AzureManager.showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 111 exception: " + exception.getLocalizedMessage());
	                AzureManager.showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 111 exception: " + exception.getMessage());
	                
	                handleCallBack(13,"Unable to communicate with server, please check your network connection and try again.", "",callbackIdentifier);
	                
	        	} else if (result != null) {	                
	        		
	        		try 
	        		{
	        			// The configuration arrives as a single object, while the file stores it
	        			// inside a one-element array, the shape UpdateUserDataRevision reads back.
	        			JsonObject objGlobalConfig = result.getAsJsonObject();    				

	        			JSONObject oArrayGlobalConfig = new JSONObject();


	        			// Every field follows one pattern: copy it when present, otherwise use a
	        			// default of "-" for text, false for flags and 0 for numbers.
	        			// adTypeAndroid is the exception, with a default of 1. A missing key never
	        			// fails the fetch, but a key of the wrong type throws and reports 13.
	        			if(null != objGlobalConfig.get("id"))
	        			{
	        				oArrayGlobalConfig.put("id", objGlobalConfig.get("id").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("id", "-");
	        			}

	        			if(null != objGlobalConfig.get("appplatform"))
	        			{
	        				oArrayGlobalConfig.put("appplatform", objGlobalConfig.get("appplatform").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("appplatform", "-");
	        			}

	        			if(null != objGlobalConfig.get("datafileversion"))
	        			{
	        				oArrayGlobalConfig.put("datafileversion", objGlobalConfig.get("datafileversion").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("datafileversion", "-");
	        			}

	        			if(null != objGlobalConfig.get("datafilename"))
	        			{
	        				oArrayGlobalConfig.put("datafilename", objGlobalConfig.get("datafilename").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("datafilename", "-");
	        			}

	        			if(null != objGlobalConfig.get("appversion"))
	        			{
	        				oArrayGlobalConfig.put("appversion", objGlobalConfig.get("appversion").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("appversion", "-");
	        			}

	        			if(null != objGlobalConfig.get("forceupdate"))
	        			{
	        				oArrayGlobalConfig.put("forceupdate", objGlobalConfig.get("forceupdate").getAsBoolean());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("forceupdate", false);
	        			}

	        			if(null != objGlobalConfig.get("globaliapversion"))
	        			{
	        				oArrayGlobalConfig.put("globaliapversion", objGlobalConfig.get("globaliapversion").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("globaliapversion", "-");
	        			}

	        			if(null != objGlobalConfig.get("offlineadsversion"))
	        			{
	        				oArrayGlobalConfig.put("offlineadsversion", objGlobalConfig.get("offlineadsversion").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("offlineadsversion", "-");
	        			}

	        			if(null != objGlobalConfig.get("offlineadsblobname"))
	        			{
	        				oArrayGlobalConfig.put("offlineadsblobname", objGlobalConfig.get("offlineadsblobname").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("offlineadsblobname", "-");
	        			}

	        			if(null != objGlobalConfig.get("quizversion"))
	        			{
	        				oArrayGlobalConfig.put("quizversion", objGlobalConfig.get("quizversion").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("quizversion", "-");
	        			}

	        			if(null != objGlobalConfig.get("quizblobname"))
	        			{
	        				oArrayGlobalConfig.put("quizblobname", objGlobalConfig.get("quizblobname").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("quizblobname", "-");
	        			}

	        			if(null != objGlobalConfig.get("challengeModeFileversion"))
	        			{
	        				oArrayGlobalConfig.put("challengeModeFileversion", objGlobalConfig.get("challengeModeFileversion").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("challengeModeFileversion", "-");
	        			}


	        			if(null != objGlobalConfig.get("challengeModeFileName"))
	        			{
	        				oArrayGlobalConfig.put("challengeModeFileName", objGlobalConfig.get("challengeModeFileName").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("challengeModeFileName", "-");
	        			}


	        			if(null != objGlobalConfig.get("isobsoloete"))
	        			{
	        				oArrayGlobalConfig.put("isobsoloete", objGlobalConfig.get("isobsoloete").getAsBoolean());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("isobsoloete", false);
	        			}


	        			if(null != objGlobalConfig.get("matchFeeData"))
	        			{
	        				oArrayGlobalConfig.put("matchFeeData", objGlobalConfig.get("matchFeeData").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("matchFeeData", "-");
	        			}

	        			if(null != objGlobalConfig.get("serverGMTDate"))
	        			{
	        				oArrayGlobalConfig.put("serverGMTDate", objGlobalConfig.get("serverGMTDate").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("serverGMTDate", "-");
	        			}
	        			 
	        			
	        			 if(null != objGlobalConfig.get("userdatablobname"))
	        			 {
	        				 oArrayGlobalConfig.put("userdatablobname", objGlobalConfig.get("userdatablobname").getAsString());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("userdatablobname", "-");
	        			 }
	        			 
	        			 
	        			 if(null != objGlobalConfig.get("userdatablobrevision"))
	        			 {
	        				 oArrayGlobalConfig.put("userdatablobrevision", objGlobalConfig.get("userdatablobrevision").getAsInt());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("userdatablobrevision", 0);
	        			 }
	        			 
	        			 
	        			 if(null != objGlobalConfig.get("isuserdatafileuploaded"))
	        			 {
	        				 oArrayGlobalConfig.put("isuserdatafileuploaded", objGlobalConfig.get("isuserdatafileuploaded").getAsBoolean());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("isuserdatafileuploaded", false);
	        			 }
	        			 
	        			 if(null != objGlobalConfig.get("isParticipant"))
	        			 {
	        				 oArrayGlobalConfig.put("isParticipant", objGlobalConfig.get("isParticipant").getAsBoolean());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("isParticipant", false);
	        			 }	        			 

	        			if(null != objGlobalConfig.get("eventId"))
	        			{
	        				oArrayGlobalConfig.put("eventId", objGlobalConfig.get("eventId").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("eventId", "-");
	        			}
	        			
	        			
	        			 if(null != objGlobalConfig.get("squadsBlobversion"))
	        			 {
	        				 oArrayGlobalConfig.put("squadsBlobversion", objGlobalConfig.get("squadsBlobversion").getAsString());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("squadsBlobversion", "-");
	        			 }
	        			 
	        			 
	        			 if(null != objGlobalConfig.get("squadsBlobname"))
	        			 {
	        				 oArrayGlobalConfig.put("squadsBlobname", objGlobalConfig.get("squadsBlobname").getAsString());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("squadsBlobname", "-");
	        			 }
	        			 
	        			 if(null != objGlobalConfig.get("coinBalancingBlobversion"))
	        			 {
	        				 oArrayGlobalConfig.put("coinBalancingBlobversion", objGlobalConfig.get("coinBalancingBlobversion").getAsString());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("coinBalancingBlobversion", "-");
	        			 }
	        			 
	        			 
	        			 if(null != objGlobalConfig.get("coinBalancingBlobname"))
	        			 {
	        				 oArrayGlobalConfig.put("coinBalancingBlobname", objGlobalConfig.get("coinBalancingBlobname").getAsString());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("coinBalancingBlobname", "-");
	        			 }
	        			 
	        			 if(null != objGlobalConfig.get("isFirstTime"))
	        			 {
	        				 oArrayGlobalConfig.put("isFirstTime", objGlobalConfig.get("isFirstTime").getAsBoolean());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("isFirstTime", false);
	        			 }	        			 

	        			if(null != objGlobalConfig.get("isFacebookFeedsOn"))
	        			{
	        				oArrayGlobalConfig.put("isFacebookFeedsOn", objGlobalConfig.get("isFacebookFeedsOn").getAsBoolean());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("isFacebookFeedsOn", false);
	        			}	        			 
	        			
	        			if(null != objGlobalConfig.get("isTwitterFeedsOn"))
	        			{
	        				oArrayGlobalConfig.put("isTwitterFeedsOn", objGlobalConfig.get("isTwitterFeedsOn").getAsBoolean());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("isTwitterFeedsOn", false);
	        			}	        			 

	        			if(null != objGlobalConfig.get("isCricinfoScoreOn"))
	        			{
	        				oArrayGlobalConfig.put("isCricinfoScoreOn", objGlobalConfig.get("isCricinfoScoreOn").getAsBoolean());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("isCricinfoScoreOn", false);
	        			}	        			 
	        			
	        			if(null != objGlobalConfig.get("isCricinfoNewsOn"))
	        			{
	        				oArrayGlobalConfig.put("isCricinfoNewsOn", objGlobalConfig.get("isCricinfoNewsOn").getAsBoolean());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("isCricinfoNewsOn", false);
	        			}	  
	        			
	        			if(null != objGlobalConfig.get("isCricbuzzOn"))
	        			{
	        				oArrayGlobalConfig.put("isCricbuzzOn", objGlobalConfig.get("isCricbuzzOn").getAsBoolean());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("isCricbuzzOn", false);
	        			}	  

	        			if(null != objGlobalConfig.get("notificationBlobversion"))
	        			{
	        				oArrayGlobalConfig.put("notificationBlobversion", objGlobalConfig.get("notificationBlobversion").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("notificationBlobversion", "-");
	        			}	  
	        			
	        			if(null != objGlobalConfig.get("notificationBlobname"))
	        			{
	        				oArrayGlobalConfig.put("notificationBlobname", objGlobalConfig.get("notificationBlobname").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("notificationBlobname", "-");
	        			}	  

	        			if(null != objGlobalConfig.get("rcplChallengeBlobversion"))
	        			{
	        				oArrayGlobalConfig.put("rcplChallengeBlobversion", objGlobalConfig.get("rcplChallengeBlobversion").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("rcplChallengeBlobversion", "-");
	        			}	
	        			
	        			if(null != objGlobalConfig.get("rcplChallengeBlobname"))
	        			{
	        				oArrayGlobalConfig.put("rcplChallengeBlobname", objGlobalConfig.get("rcplChallengeBlobname").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("rcplChallengeBlobname", "-");
	        			}	        			
	        			
	        			if(null != objGlobalConfig.get("canShowUpdate"))
	        			{
	        				oArrayGlobalConfig.put("canShowUpdate", objGlobalConfig.get("canShowUpdate").getAsBoolean());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("canShowUpdate", false);
	        			}	        			
	        			
	        			 if(null != objGlobalConfig.get("rewardPercent"))
	        			 {
	        				 oArrayGlobalConfig.put("rewardPercent", objGlobalConfig.get("rewardPercent").getAsInt());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("rewardPercent", 0);
	        			 }
	        			 
	        			 if(null != objGlobalConfig.get("unlockChallengeModeMaxLevel"))
	        			 {
	        				 oArrayGlobalConfig.put("unlockChallengeModeMaxLevel", objGlobalConfig.get("unlockChallengeModeMaxLevel").getAsInt());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("unlockChallengeModeMaxLevel", 0);
	        			 }
	        			 
	        			 if(null != objGlobalConfig.get("unlockRcplModeMaxLevel"))
	        			 {
	        				 oArrayGlobalConfig.put("unlockRcplModeMaxLevel", objGlobalConfig.get("unlockRcplModeMaxLevel").getAsInt());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("unlockRcplModeMaxLevel", 0);
	        			 }
	        			 if(null != objGlobalConfig.get("isCodActive"))
	        			 {
	        				 oArrayGlobalConfig.put("isCodActive", objGlobalConfig.get("isCodActive").getAsBoolean());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("isCodActive", false);
	        			 }
	        			
	        			 if(null != objGlobalConfig.get("codFileVersion"))
	        			 {
	        				 oArrayGlobalConfig.put("codFileVersion", objGlobalConfig.get("codFileVersion").getAsString());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("codFileVersion", "-");
	        			 }
	        			
	        			 if(null != objGlobalConfig.get("codFileName"))
	        			 {
	        				 oArrayGlobalConfig.put("codFileName", objGlobalConfig.get("codFileName").getAsString());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("codFileName", "-");
	        			 }

	        			 if(null != objGlobalConfig.get("codStartsAt"))
	        			 {
	        				 oArrayGlobalConfig.put("codStartsAt", objGlobalConfig.get("codStartsAt").getAsString());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("codStartsAt", "-");
	        			 }	 
	        			 
	        			
	        			if(null != objGlobalConfig.get("codEndsAt"))
	        			{
	        				oArrayGlobalConfig.put("codEndsAt", objGlobalConfig.get("codEndsAt").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("codEndsAt", "-");
	        			}

	        			 if(null != objGlobalConfig.get("isCheatEnabled"))
	        			 {
	        				 oArrayGlobalConfig.put("isCheatEnabled", objGlobalConfig.get("isCheatEnabled").getAsBoolean());
	        			 }
	        			 else
	        			 {
	        				 oArrayGlobalConfig.put("isCheatEnabled", false);
	        			 }
	        			
	        			
	        			if(null != objGlobalConfig.get("isHolidayOfferActive"))
	                    {
	        				oArrayGlobalConfig.put("isHolidayOfferActive",objGlobalConfig.get("isHolidayOfferActive").getAsBoolean());
	                    }
	                    else
	                    {
	                    	oArrayGlobalConfig.put("isHolidayOfferActive",false);
	                    }


	                    if(null != objGlobalConfig.get("holidayOfferRewardPercent"))
	                    {
	                    	oArrayGlobalConfig.put("holidayOfferRewardPercent",objGlobalConfig.get("holidayOfferRewardPercent").getAsInt());
	                    }
	                    else
	                    {
	                    	oArrayGlobalConfig.put("holidayOfferRewardPercent",0);
	                    }

	                    if(null != objGlobalConfig.get("holidayOfferDiscountPercent"))
	                    {
	                    	oArrayGlobalConfig.put("holidayOfferDiscountPercent",objGlobalConfig.get("holidayOfferDiscountPercent").getAsInt());
	                    }
	                    else
	                    {
	                    	oArrayGlobalConfig.put("holidayOfferDiscountPercent",0);
	                    }

	                    if(null != objGlobalConfig.get("adTypeAndroid"))
	        			{
	        				oArrayGlobalConfig.put("adTypeAndroid", objGlobalConfig.get("adTypeAndroid").getAsInt());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("adTypeAndroid",1);//DEFAULT IS 1
	        			}
	                    
	                    if(null != objGlobalConfig.get("nextChallengeDate"))
	        			{
	        				oArrayGlobalConfig.put("nextChallengeDate", objGlobalConfig.get("nextChallengeDate").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("nextChallengeDate", "-");
	        			}

	                    if(null != objGlobalConfig.get("adTypeAndroid_4x"))
	        			{
	        				oArrayGlobalConfig.put("adTypeAndroid_4x", objGlobalConfig.get("adTypeAndroid_4x").getAsInt());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("adTypeAndroid_4x",0);//DEFAULT IS 0
	        			}	

	                    
	                    if(null != objGlobalConfig.get("modeTourStartsAt"))
	        			{
	        				oArrayGlobalConfig.put("modeTourStartsAt", objGlobalConfig.get("modeTourStartsAt").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("modeTourStartsAt", "-");
	        			}
	                    
	                    if(null != objGlobalConfig.get("modeBSLStartsAt"))
	        			{
	        				oArrayGlobalConfig.put("modeBSLStartsAt", objGlobalConfig.get("modeBSLStartsAt").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("modeBSLStartsAt", "-");
	        			}
	                    
	                    if(null != objGlobalConfig.get("modePSLStartsAt"))
	        			{
	        				oArrayGlobalConfig.put("modePSLStartsAt", objGlobalConfig.get("modePSLStartsAt").getAsString());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("modePSLStartsAt", "-");
	        			}
	                    
	                    if(null != objGlobalConfig.get("isDiwaliOfferActive"))
	        			{
	        				oArrayGlobalConfig.put("isDiwaliOfferActive", objGlobalConfig.get("isDiwaliOfferActive").getAsBoolean());
	        			}
	        			else
	        			{
	        				oArrayGlobalConfig.put("isDiwaliOfferActive", false);
	        			}
	                    
	                    // videoAdsConfig is stored in preferences under videoAdsConfigKey and is
	                    // not put into the file.
	                    JsonElement adsVideoConfig = objGlobalConfig.get("videoAdsConfig");
	                    if(null != adsVideoConfig)
	                    {
	                    	SharedPreferences prefs = activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION",Context.MODE_PRIVATE);
	                    	SharedPreferences.Editor editor = prefs.edit();

	                    	AzureManager.showDebuglog(logTag, "videoAdsConfig: " + adsVideoConfig);

	                    	// apply queues the edit and commit writes it synchronously; both
	                    	// persist the same value.
	                    	editor.putString(AzureManager.videoAdsConfigKey, adsVideoConfig.getAsString()).apply();
	                    	editor.commit();

	                    }
	                    
	                    
	                    if(null != objGlobalConfig.get("googlePlayerID"))
	                    {
	                    	oArrayGlobalConfig.put("googlePlayerID", objGlobalConfig.get("googlePlayerID").getAsString());
	                    }
	                    else
	                    {
	                    	oArrayGlobalConfig.put("googlePlayerID", "-");
	                    }
	                    
	                    if(null != objGlobalConfig.get("vodafoneUStatus"))
	                    {
	                    	oArrayGlobalConfig.put("vodafoneUStatus", objGlobalConfig.get("vodafoneUStatus").getAsInt());
	                    }
	                    else
	                    {
	                    	oArrayGlobalConfig.put("vodafoneUStatus", -1);
	                    }
	                    
	                    // The terms field is kept only when present and not "-". Its text is
	                    // spliced into a JSON object string under the fixed key shown, so a stored
	                    // array ["a"] becomes an object holding that array, and the stored text
	                    // must itself be valid JSON for the result to parse.
	                    JsonElement vodafoneUTermsAndCondition = objGlobalConfig.get("vodafoneUTermsAndCondition");
	                    if(null != vodafoneUTermsAndCondition && !"-".equals(vodafoneUTermsAndCondition.getAsString()))
	                    {
	                    	String vodafoneUTerms = "{ \"VodafoneUTermsAndConditions\":" + vodafoneUTermsAndCondition.getAsString() + "}";
	                    	oArrayGlobalConfig.put("vodafoneUTermsAndCondition", vodafoneUTerms);
	                    }
	                    else
	                    {
	                    	oArrayGlobalConfig.put("vodafoneUTermsAndCondition", "-");
	                    }

	        			
	        			JSONObject oGlobalConfigRecord = new JSONObject();
	        			JSONArray oArrayGlobalConfigs = new JSONArray().put(oArrayGlobalConfig);
	        			oGlobalConfigRecord.put("GlobalConfiguration", oArrayGlobalConfigs);				

	        			//SAVE THIS NEW FILE TO DISK
	        			//
	        			SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION",Context.MODE_PRIVATE); 
	        			SharedPreferences.Editor editor = prefs.edit();
	        			// AppVersionOnServer is what getAppVersionServer reads later. It defaults
	        			// to "-" here, while the getter's own default, when nothing was ever
	        			// saved, is "-1".
	        			String appVersionOnServer = objGlobalConfig.get("appversion") != null ? objGlobalConfig.get("appversion").getAsString() : "-"; 
	        			editor.putString("AppVersionOnServer",appVersionOnServer);
	        			editor.putInt("AdTypeAndroid", objGlobalConfig.get("adTypeAndroid") != null ? objGlobalConfig.get("adTypeAndroid").getAsInt() : 1);
	        			editor.putInt("AdTypeAndroid_4x", objGlobalConfig.get("adTypeAndroid_4x") != null ? objGlobalConfig.get("adTypeAndroid_4x").getAsInt() : 0);
	        			editor.commit();
	        			
	        			// The file is written after the preferences, and 12 is reported after the
	        			// write, so a caller acting on 12 finds the new file in place.
	        			AzureManager.writeToFile("GlobalConfiguration.dat", "",oGlobalConfigRecord);
	        			// Code 12 carries no URI.

	        			
	        			//NOTIFY BACK USING CALLBACK TO EXECUTE CMD
	        			AzureManager.showDebuglog(logTag, "[kEventGlobalConfigurationFetchSuccess] " );
	        			handleCallBack(12,"","", callbackIdentifier);  

	        		} catch (Exception ex) { 
	        			//NOTIFY CALLBACK FUNCTION
	        			AzureManager.showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] exception: " + ex.getLocalizedMessage());
	        			
	        			handleCallBack(13,"Unable to communicate with server, please check your network connection and try again.", "",callbackIdentifier);
	        		}
	        	} else { 	 				
	        		//NOTIFY CALLBACK FUNCTION
	        		AzureManager.showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 2222" );
	        		handleCallBack(13,"Unable to communicate with server, please check your network connection and try again.", "",callbackIdentifier);
	        	} 
	        } });
	}
	
    /**
     * Fetches a leaderboard for a frequency and a criteria and reports 74 through
     * callbackLeaderBoardResults. expEarned, rank and criteria fill the three int slots, frequency
     * the first string, the user's rank Profile1 and the top players Profile4. Failures report 76
     * with fetchFriendData echoed as the last argument.
     */
    public static void fetchLeaderboardData(String frequency, int criteria,int topPlayersCount, boolean fetchFriendData) { 
    	
    	try
    	{
    		JsonObject oInput = new JsonObject();
    		oInput.addProperty("SenderID", userId);
    		// SeekFriendsData sends the caller's friends flag to the server, and the same flag
    		// comes back as the last callback argument.
    		oInput.addProperty("Frequency", frequency);
    		oInput.addProperty("Criteria", criteria);
    		oInput.addProperty("SeekFriendsData",fetchFriendData);
    		oInput.addProperty("TopPlayersCount",topPlayersCount);
    		showDebuglog(logTag, "[fetchLeaderboardData] calling client api");

    		mobileClient.invokeApi("FetchLeaderboardData2", oInput, new ApiJsonOperationCallback() { 
    			@Override  
    			public void onCompleted(JsonElement result, Exception exception,ServiceFilterResponse response) {
    				if (exception != null) {
    					glSurfaceView.queueEvent(new Runnable() {
    			      		public void run() {
    			                    callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", fetchFriendData);
    			                    }
    			    });
					}  else { 	 
    					try
    					{
							JsonObject oData = result.getAsJsonObject();

							// criteria and frequency are read without defaults, as are userRank
							// and topPlayers below, so a reply missing any of them reports 76.
							int tCriteria = oData.get("criteria").getAsInt();
							String sFrequency = oData.get("frequency").getAsString();
							int expEarned = oData.get("expEarned") != null ? oData.get("expEarned").getAsInt() : 0;		
							int rank = oData.get("rank") != null ? oData.get("rank").getAsInt() : 0;
							
							
    						JsonElement geUserRank = oData.get("userRank");

    						JsonObject userRankObj = geUserRank.getAsJsonObject();
    						JSONObject userRankjson = new JSONObject();
    						userRankjson.put("entityId",  userRankObj.get("entityId") != null ? userRankObj.get("entityId").getAsInt() : 0);
    						userRankjson.put("fullname",  userRankObj.get("fullname") != null ? userRankObj.get("fullname").getAsString() : "-");
    						userRankjson.put("facebookDPID", userRankObj.get("facebookDPID") != null ? userRankObj.get("facebookDPID").getAsString() : "NA");
    						userRankjson.put("googleDPID", userRankObj.get("googleDPID") != null ? userRankObj.get("googleDPID").getAsString() : "NA");
    						userRankjson.put("rank", userRankObj.get("rank") != null ? userRankObj.get("rank").getAsInt() : 0);
    						userRankjson.put("score", userRankObj.get("score") != null ? userRankObj.get("score").getAsString() : "0");

    						JsonElement geoTopPlayers = oData.get("topPlayers");

    						JsonArray ojsonList = geoTopPlayers.getAsJsonArray();
    						JSONArray oTopPlayersArray = new JSONArray();
    						for(int i = 0; i < ojsonList.size(); i++) {
    							JsonElement objUserRank = ojsonList.get(i);
    							JsonObject userRankObjNew = objUserRank.getAsJsonObject(); 

    							JSONObject oRecord = new JSONObject();
    							oRecord.put("entityId",  userRankObjNew.get("entityId") != null ? userRankObjNew.get("entityId").getAsInt() : 0);
    							oRecord.put("fullname",  userRankObjNew.get("fullname") != null ? userRankObjNew.get("fullname").getAsString() : "-");
    							oRecord.put("facebookDPID", userRankObjNew.get("facebookDPID") != null ? userRankObjNew.get("facebookDPID").getAsString() : "NA");
    							oRecord.put("googleDPID", userRankObjNew.get("googleDPID") != null ? userRankObjNew.get("googleDPID").getAsString() : "NA");
    							oRecord.put("rank", userRankObjNew.get("rank") != null ? userRankObjNew.get("rank").getAsInt() : 0);
    							oRecord.put("score", userRankObjNew.get("score") != null ? userRankObjNew.get("score").getAsString() : "0");

    							
    							oTopPlayersArray.put(oRecord);

    						}
    						
    						
    						JSONObject oTopPlayersRecord = new JSONObject();
    						oTopPlayersRecord.put("topPlayers", oTopPlayersArray); 

    						
    						// The two middle profile slots are always sent empty for this
    						// leaderboard.
    						final String sValue1 = "";
    						final String sValue2 = "";
    						
							// The JSON strings are assembled on the GL thread inside the queued
							// task. An error there queues a second task with 76.
							AzureManager.glSurfaceView.queueEvent(new Runnable() {
	           	        		public void run() {
		           	        		try
		           	        		{
		           	        		
			           	        		AzureManager.showDebuglog(logTag, "[fetchLeaderboardData] tCriteria: " + tCriteria);
			           	        		AzureManager.showDebuglog(logTag, "[fetchLeaderboardData] sFrequency: " + sFrequency);
			           	        		JSONObject oUserRankRecord = new JSONObject();
			           	        		JSONArray oUserRankArray = new JSONArray().put(userRankjson);				           	        		
			           	        		oUserRankRecord.put("userRank", oUserRankArray);
			           	        		String userRank = oUserRankRecord.toString();

			           	        		AzureManager.showDebuglog(logTag, "[fetchLeaderboardData] userRank: " + userRank);
				           	        		
				           	        	JSONObject oTopPlayersRecord = new JSONObject();
				           	        	oTopPlayersRecord.put("topPlayers", oTopPlayersArray);
				           	        	String topPlayers = oTopPlayersRecord.toString();
			           	        		AzureManager.showDebuglog(logTag, "[fetchLeaderboardData] topPlayers: " + topPlayers);

			           	        		AzureManager.callbackLeaderBoardResults(74, "", expEarned, rank, tCriteria,sFrequency,userRank, sValue1, sValue2, topPlayers, fetchFriendData);
		           	        		}
		           	        		catch(Exception error){ 	
		           	        			AzureManager.glSurfaceView.queueEvent(new Runnable() {
				           	        		   public void run() {    
				           	        			AzureManager.callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", fetchFriendData);
				           	        		   }
		           	        			});
		           	        			error.printStackTrace();
		           	        		}
	           	        		}
		           	        });
    					}
    					catch(Exception ex)
    					{
    						ex.printStackTrace();
    						AzureManager.glSurfaceView.queueEvent(new Runnable() {
            	        		   public void run() {    
            	        			AzureManager.callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", fetchFriendData);
            	        		   }
        	        		});
    					}
    				}
    			}
    		});
    	}
    	catch(Exception exception)
    	{
    		exception.printStackTrace();
    		AzureManager.callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", fetchFriendData);
    	}

    }
    
    /**
     * Fetches the last finished event and its final standings. Only topPlayersCount is sent, not
     * the user id. Success reports 113, with {"gameEventDetails":[...]} in Profile1 and
     * {"topPlayers":[...]} in Profile4. Failure reports 114, with a no-data message for an API
     * error and the network text otherwise.
     */
    public static void fetchPreviousGameEventLeaderBoard(int topPlayersCount, boolean isStaging) {
    	try {
    		// Creating jsonObject for storing parameters
    		final JsonObject jsonObject = new JsonObject();
    		jsonObject.addProperty("topPlayersCount", topPlayersCount);
    		
    		showDebuglog(logTag, "[FetchPreviousGameEventLeaderBoard] jsonObject: " + jsonObject);
    		
    		// Calling client api
    		showDebuglog(logTag, "[fetchPreviousGameEventLeaderBoard] calling client api");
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
							// An API error reports a no-data message, while parse failures further
							// down use the network message.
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
									for (int i = 0; i < resultleaderBoardResultsArray.size(); i++) {
										JsonObject record = resultleaderBoardResultsArray.get(i).getAsJsonObject();
										
										JSONObject jsonObject = new JSONObject();
										// Standings rows name their keys id_fk and entityId_fk on
										// the server side. They are renamed to id and entityId,
										// the keys the other leaderboard records here use.
										jsonObject.put("id", record.get("id_fk") != null ? record.get("id_fk").getAsString(): "-");
										jsonObject.put("entityId", record.get("entityId_fk") != null ? record.get("entityId_fk").getAsInt(): 0);
										jsonObject.put("fullname", record.get("fullname") != null ? record.get("fullname").getAsString(): "-");
										jsonObject.put("facebookDPID", record.get("facebookDPID") != null ? record.get("facebookDPID").getAsString(): "NA");
										jsonObject.put("googleDPID", record.get("googleDPID") != null ? record.get("googleDPID").getAsString(): "NA");
										jsonObject.put("rank", record.get("rank") != null ? record.get("rank").getAsInt(): 0);
										jsonObject.put("score", record.get("score") != null ? record.get("score").getAsString(): "0");
										
										jsonLeaderBoardResultsArray.put(jsonObject);
									}
									final JSONObject jsonLeaderBoardResultsObject = new JSONObject();
									jsonLeaderBoardResultsObject.put("topPlayers", jsonLeaderBoardResultsArray);
									
							    	glSurfaceView.queueEvent(new Runnable() {
				        				@Override
				        				public void run() {
				        					try {
				        						showDebuglog(logTag, "[FetchPreviousGameEventLeaderBoard] gameEventDetails: " + new JSONObject().put("gameEventDetails", new JSONArray().put(jsonGameEventModelObject)).toString());
				        						showDebuglog(logTag, "[FetchPreviousGameEventLeaderBoard] topPlayers: " + new JSONObject().put("topPlayers", jsonLeaderBoardResultsArray).toString());
				        						// Updating ui with result information.
				        						callbackLeaderBoardResults(113, "", -1, -1, -1, "", new JSONObject().put("gameEventDetails", new JSONArray().put(jsonGameEventModelObject)).toString(), 
				        								"", "", new JSONObject().put("topPlayers", jsonLeaderBoardResultsArray).toString(), false);
				        					} catch (Exception exception) {
				        						//Unable To Communicate With Server
				        						// Updating ui with error information.
				        		    			callbackLeaderBoardResults(114, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", false);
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
     * Calls FetchRCPLLeaderBoardTime with no body and reports the current time, reset time and
     * header text as a one-element RCPLLeaderBoardTime array with 148; a missing field becomes
     * "-". Failures or a null body report 149.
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
									final JSONArray leaderBoardTimeArray = new JSONArray();
							    	final JSONObject jsonObject = new JSONObject();
							    	jsonObject.put("currentTime", resultJsonObject.get("currentTime") != null ? resultJsonObject.get("currentTime").getAsString(): "-");
							    	jsonObject.put("resetTime", resultJsonObject.get("resetTime") != null ? resultJsonObject.get("resetTime").getAsString(): "-");
							    	jsonObject.put("headerText", resultJsonObject.get("headerText") != null ? resultJsonObject.get("headerText").getAsString(): "-");
									
							    	leaderBoardTimeArray.put(jsonObject);
							    	final JSONObject jsonRCPLLeaderBoardObject = new JSONObject();
							    	jsonRCPLLeaderBoardObject.put("RCPLLeaderBoardTime", leaderBoardTimeArray);
									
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
	 * Asks for noOfFriends random players and reports {"RandomFriendSearchResult":[...]} with 30.
	 * An empty result reports 32 with its own message, and errors report 31. All five fields of
	 * each player are read without defaults, so one incomplete record fails the whole reply with
	 * 31.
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
						    	if (jsonArray.size() == 0) {
						    		handleCallBack(32, "No players available at this moment. Please try again later!", "", callbackId);
						    	} else {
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
	 * Fetches friends (type 1) or pending requests (type 0) and writes them to UserFriends.dat or
	 * PendingUserFriends.dat instead of returning them. 45 carries no payload, so the data reaches
	 * the caller only through the file. Any other type still reports 45 but writes nothing. An
	 * empty list reports 47 and leaves the old file; errors report 46.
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
	 * Fetches the pending gifts and reports {"UserGifts":[...]} with 54, 56 when there are none,
	 * and 55 on failure. The keys are re-cased for the caller: senderid becomes Senderid,
	 * giftvalue becomes Giftvalue, and so on. A missing field falls back to "-" or 0.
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
											jsonGiftRequestObject.put("Id", jsonRecordObject.get("id") != null ? jsonRecordObject.get("id").getAsString(): "-");
											jsonGiftRequestObject.put("Senderid", jsonRecordObject.get("senderid") != null ? jsonRecordObject.get("senderid").getAsString(): "-");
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
	 * Fetches the counts of pending gifts and pending friend requests, each defaulting to 0. They
	 * are reported as a one-element array under FetchUserGiftsAndFriendRequestsCount with 98; a
	 * signed-out user, an error or a null body report 99.
	 */
	public static void fetchUserGiftsAndFriendRequestsCount(final String callbackId) {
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
	 * Runs once the Facebook session is open. It queues a friends request when FacebookUser holds
	 * no friends and user_friends was granted, and a profile request when no GraphUser is cached;
	 * cached values are used directly. The batch callback reports 10 when every queued request has
	 * finished, and the profile callback passes the Graph user to postFacebookLogin, which reports
	 * 6 or 7. A missing or unopened session does nothing.
	 */
	private static void fetchUserInformationAndLogin(final String callbackId) { 
	    Session session = Session.getActiveSession();
	    if (session != null && session.isOpened()) {
	    	
			RequestBatch requestBatch = new RequestBatch();
	        // When FacebookUser already holds friends, they are written to the cache file again
	        // instead of being fetched.
	        if (FacebookUser.getInstance().getFriends() == null) {
				// Without the user_friends grant no friends request is made, and the friends file
				// is left as it was.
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
					// The picture field is requested here, and that is where cacheFacebookFriends
					// reads picture.data.url from.
					parameters.putString("fields", "name,first_name,last_name,picture");
					friendsRequest.setParameters(parameters);
					requestBatch.add(friendsRequest);
				}
	        } else {
	        	cacheFacebookFriends(FacebookUser.getInstance().getFriends());
	        }
	        
	        final Session activeSession = session;
	        GraphUser gUser = FacebookUser.getInstance().getCurrentGraphUser();
	        if (gUser == null) {
		        Request.GraphUserCallback graphUserCallback = new Request.GraphUserCallback() {
		            @Override
		            public void onCompleted(GraphUser user, Response response) {
		            	final FacebookRequestError error = response.getError();
		            	// A Graph error reports 7 here, yet the batch callback below still reports
		            	// 10 when the batch completes, so both codes reach the caller.
		            	if (error != null) {
		            		handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
							showDebuglog(logTag, error.toString());
						} else if ((activeSession == Session.getActiveSession()) && (response != null)) {
			                try {
			        			if (user != null) {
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
				// postFacebookLogin reads email, id, name, first_name, last_name, gender and
				// locale from this user, so those fields are requested. If the response lacks one
				// of them, that login fails with 7.
				parameters.putString("fields", "email,first_name,gender,last_name,link,locale,name,verified,picture");
				Request request = Request.newMeRequest(session, graphUserCallback);
				request.setParameters(parameters);
				
				requestBatch.add(request);
		     
				if (requestBatch.size() > 0) {
					requestBatch.addCallback(new RequestBatch.Callback() { 
			    		@Override
			            public void onBatchCompleted(RequestBatch batch) {
							handleCallBack(10, "", "", callbackId);
			            }
					});
					requestBatch.executeAsync();
				}
	        } else {
	        	// A friends request added above still runs on its own.
	        	if (requestBatch.size() > 0) {
	        		requestBatch.executeAsync();
	        	}
	        	try {
					// With a cached user, 10 is reported before postFacebookLogin starts its
					// server login, which then reports 6 or 7.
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
	 * Reports the user's rank for a level as decimal text with 126, or 127 when signed out, on
	 * error, or when the reply lacks rank.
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

    /**
     * Most results leave through here. The native callback is queued on the GL thread of
     * glSurfaceView, so callers may run on network, AsyncTask or UI threads. Nothing runs
     * synchronously: native code sees the result when the GL thread processes the queued event.
     */
    public static void handleCallBack(final int resultCode, final String message, final String payload, final String requestId) {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                callback(resultCode, message, payload, requestId);
            }
        });
    }

    /**
     * Same thread hand-off as handleCallBack, for economy updates: updatedCoins is the user's
     * coin count, or -1 on failure.
     */
    public static void handleCallBackUserEconomy(final int resultCode, final String message, final String payload, final int updatedCoins) {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                callBackUserEconomyUpdation(resultCode, message, payload, updatedCoins);
            }
        });
    }

    public static void handleGoogleLeaderBoardResult(final JSONArray response, final boolean isFromStats, final String timeBoundFilter, final String requestId) {
        // With no network the half-collected pair is discarded and code 155 is reported at once,
        // without waiting for the other half. This half still counts, so that the other half of
        // the same fetch closes the pair (an incomplete pair reports 155 again) and is not joined
        // to the next fetch.
        if (!isNetworkAvailable()) {
            leaderboardResultCount = (leaderboardResultCount + 1) % 2;
            lastFetchedResults = null;
            lastFetchedStats = null;

            handleCallBack(155, "Unable to communicate with server, please check your network connection and try again.", "", requestId);
            return;
        }
        // Worked order for one fetch: the own-score half arrives first with one entry, raises the
        // count from 0 to 1 and is kept in lastFetchedStats. The top-scores half then raises it to
        // 2 and triggers the merge below. The halves may arrive in either order.
        leaderboardResultCount++;
        if (isFromStats) {
            lastFetchedStats = response;
        } else {
            lastFetchedResults = response;
        }

        // Both the player's own score and the score list have arrived
        if (leaderboardResultCount >= 2) {
            try {
                boolean isFound = false;
                // Both halves empty reports 157. In the other cases 156 is reported, with
                // timeBoundFilter as its message and the merged list as payload.
                if (lastFetchedStats.length() == 0 && lastFetchedResults.length() == 0) {
                    handleCallBack(157, "Currently, this data is unavailable. Please try again later", "", requestId);

                } else if (lastFetchedStats.length() > 0 && lastFetchedResults.length() > 0) {
                    // When both halves have entries, the player's entry is matched by id in the
                    // top list. A match is flagged isUser and nothing is added; otherwise the
                    // player's entry is appended at the end. A top list of 10 without the player
                    // therefore yields 11 entries, the last being the player.
                    JSONObject jsonObj = lastFetchedStats.getJSONObject(0);

                    for (int i = 0; i < lastFetchedResults.length(); i++) {
                        JSONObject obj = lastFetchedResults.getJSONObject(i);
                        if (obj.getString("id").equals(jsonObj.getString("id"))) {
                            obj.put("isUser", true);

                            isFound = true;
                            break;
                        }
                    }

                    if (!isFound) {
                        lastFetchedResults.put(jsonObj);
                    }

                    JSONObject obj = new JSONObject();
                    obj.put("VodafoneULeaderboardData", lastFetchedResults);

                    handleCallBack(156, timeBoundFilter, obj.toString(), requestId);
                } else if (lastFetchedStats.length() == 0 && lastFetchedResults.length() > 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("VodafoneULeaderboardData", lastFetchedResults);

                    handleCallBack(156, timeBoundFilter, obj.toString(), requestId);
                } else if (lastFetchedStats.length() > 0 && lastFetchedResults.length() == 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("VodafoneULeaderboardData", lastFetchedStats);

                    handleCallBack(156, timeBoundFilter, obj.toString(), requestId);
                }

            } catch (Exception e) {
                handleCallBack(155, "Unable to communicate with server, please check your network connection and try again.", "", requestId);

            }

            // The pair state is reset whether the merge succeeded or threw, so the next fetch
            // starts from zero.
            leaderboardResultCount = 0;
            lastFetchedResults = null;
            lastFetchedStats = null;
        }
    }

    /**
     * Loads the player's own score and the top resultCount scores of one Google leaderboard and
     * time span in parallel. Both callbacks feed handleGoogleLeaderBoardResult, which reports once
     * per pair. A signed-out user or no network reports 155 at once without any request.
     */
    public static void fetchVodafoneUGoogleLeaderboard(final String leaderboardId, final int timeSpan, final int resultCount, final String requestId) {
        if (userId == "na" || !isNetworkAvailable()) {
            handleCallBack(155, "Unable to communicate with server, please check your network connection and try again.", "", requestId);
            return;
        }

        PendingResult<Leaderboards.LoadPlayerScoreResult> playerScoreResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(((NautilusCricket2014) activity).getApiClient(), leaderboardId, timeSpan, LeaderboardVariant.COLLECTION_PUBLIC);
        ResultCallback<Leaderboards.LoadPlayerScoreResult> playerScoreCallback = new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult result) {

                // Label used as the result message. Any time span other than weekly or all-time is
                // called Daily.
                String timeBoundFilter = "Daily";
                if (timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY) {
                    timeBoundFilter = "Weekly";
                } else if (timeSpan == LeaderboardVariant.TIME_SPAN_ALL_TIME) {
                    timeBoundFilter = "Alltime";
                }

                JSONArray resultArray = new JSONArray();
                try {
                    // A null result or a non-OK status leaves the array empty, but the half is
                    // still delivered.
                    if (result != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {

                        LeaderboardScore score = result.getScore();

                        if (score != null) {
                            JSONObject userScoreJSONObj = new JSONObject();
                            // getDisplayRank and getDisplayScore are the formatted strings Games
                            // shows, not raw numbers.
                            userScoreJSONObj.put("id", score.getScoreHolder().getPlayerId());
                            userScoreJSONObj.put("rank", score.getDisplayRank());
                            userScoreJSONObj.put("score", score.getDisplayScore());
                            userScoreJSONObj.put("fullname", score.getScoreHolderDisplayName());
                            userScoreJSONObj.put("url", (score.getScoreHolder().hasIconImage() ? score.getScoreHolder().getIconImageUrl() : "na"));
                            userScoreJSONObj.put("isUser", true);

                            resultArray.put(userScoreJSONObj);
                        }

                        // Each callback passes its half even after a failure or an exception, as
                        // an empty array, so the pair always completes and the counter does not
                        // stay at one.
                        handleGoogleLeaderBoardResult(resultArray, true, timeBoundFilter, requestId);

                    } else {
                        handleGoogleLeaderBoardResult(resultArray, true, timeBoundFilter, requestId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    handleGoogleLeaderBoardResult(resultArray, true, timeBoundFilter, requestId);
                }
            }
        };
        playerScoreResult.setResultCallback(playerScoreCallback);

        // The final true asks Games to reload the top scores instead of using its cached copy.
        final PendingResult<Leaderboards.LoadScoresResult> topScoresResult = Games.Leaderboards.loadTopScores(((NautilusCricket2014) activity).getApiClient(), leaderboardId, timeSpan, LeaderboardVariant.COLLECTION_PUBLIC, resultCount, true);
        ResultCallback<Leaderboards.LoadScoresResult> topScoresCallback = new ResultCallback<Leaderboards.LoadScoresResult>() {

            @Override
            public void onResult(Leaderboards.LoadScoresResult result) {
                String timeBoundFilter = "Daily";
                if (timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY) {
                    timeBoundFilter = "Weekly";
                } else if (timeSpan == LeaderboardVariant.TIME_SPAN_ALL_TIME) {
                    timeBoundFilter = "Alltime";
                }

                JSONArray rankDataArray = new JSONArray();
                try {
                    if (result != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                        LeaderboardScoreBuffer buffer = result.getScores();
                        for (int j = 0; j < buffer.getCount(); j++) {
                            LeaderboardScore score = buffer.get(j);
                            JSONObject userScoreJSONObj = new JSONObject();
                            userScoreJSONObj.put("id", score.getScoreHolder().getPlayerId());
                            userScoreJSONObj.put("rank", score.getDisplayRank());
                            userScoreJSONObj.put("score", score.getDisplayScore());
                            userScoreJSONObj.put("fullname", score.getScoreHolderDisplayName());
                            userScoreJSONObj.put("url", (score.getScoreHolder().hasIconImage() ? score.getScoreHolder().getIconImageUrl() : "na"));
                            userScoreJSONObj.put("isUser", false);
                            rankDataArray.put(userScoreJSONObj);
                        }
                        // The score buffer is released once its entries have been copied into
                        // JSON.
                        buffer.release();

                        handleGoogleLeaderBoardResult(rankDataArray, false, timeBoundFilter, requestId);

                    } else {

                        handleGoogleLeaderBoardResult(rankDataArray, false, timeBoundFilter, requestId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handleGoogleLeaderBoardResult(rankDataArray, false, timeBoundFilter, requestId);
                }
            }
        };
        topScoresResult.setResultCallback(topScoresCallback);
    }

    /**
     * Fetches the user's leaderboard prize records and reports them as a list under a fixed key
     * with 158 and the message "na". An empty list reports 160; a signed-out user, an error or a
     * null body report 159. A missing field falls back to "-", false or 0.
     */
    public static void fetchVodafoneUGifts(final String requestId, boolean isGPSCall) {
        if (userId == "na") {
            handleCallBack(159, "Unable to communicate with server, please check your network connection and try again.", "", requestId);
            return;
        }

        JsonObject fetchModel = new JsonObject();
        fetchModel.addProperty("Id", userId);
        fetchModel.addProperty("EntityId", entityId);

        showDebuglog(logTag, "[fetchVodafoneUGifts] calling client api");

        mobileClient.invokeApi("FetchVodafoneUserGifts", fetchModel, new ApiJsonOperationCallback() {
            @Override
            public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
                if (exception != null) {
                    handleCallBack(159, "Unable to communicate with server, please check your network connection and try again.", "", requestId);
                    return;
                }

                if (result != null) {
                    try {
                        JsonArray dataArray = result.getAsJsonArray();

                        if (dataArray.size() == 0) {
                            handleCallBack(160, "", "", requestId);

                        } else {
                            JSONArray giftArray = new JSONArray();
                            for (int i = 0; i < dataArray.size(); i++) {
                                JsonObject jsonObj = dataArray.get(i).getAsJsonObject();
                                JSONObject obj = new JSONObject();
                                obj.put("id", jsonObj.get("id") != null ? jsonObj.get("id").getAsString() : "-");
                                obj.put("userDisplayRank", jsonObj.get("userDisplayRank") != null ? jsonObj.get("userDisplayRank").getAsString() : "-");
                                obj.put("giftClaimed", jsonObj.get("giftClaimed") != null ? jsonObj.get("giftClaimed").getAsBoolean() : false);
                                obj.put("leaderBoardType", jsonObj.get("leaderBoardType") != null ? jsonObj.get("leaderBoardType").getAsInt() : 0);
                                obj.put("leaderBoardDate", jsonObj.get("leaderBoardDate") != null ? jsonObj.get("leaderBoardDate").getAsString() : "-");
                                obj.put("vodafoneUCoupon", jsonObj.get("vodafoneUCoupon") != null ? jsonObj.get("vodafoneUCoupon").getAsString() : "-");
                                obj.put("vodafoneUSMSNumber", jsonObj.get("vodafoneUSMSNumber") != null ? jsonObj.get("vodafoneUSMSNumber").getAsString() : "-");
                                giftArray.put(obj);
                            }

                            JSONObject obj = new JSONObject();
                            obj.put("VodafoneUGifts", giftArray);

                            handleCallBack(158, "na", obj.toString(), requestId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        handleCallBack(159, "Unable to communicate with server, please check your network connection and try again.", "", requestId);
                    }
                } else {
                    handleCallBack(159, "Unable to communicate with server, please check your network connection and try again.", "", requestId);
                }

            }
        });
    }

    public static int getUserEntitiyId() {
        return entityId;
    }

    public static String getUserUniqueId() {
        return userId;
    }

    public static boolean isUserLoggedIn() {
        return userLoggedIn;
    }

    public static int getCurrentUserType() {
        return loginType;
    }

    /**
     * Picks the display name by login type. Type 0 strips the "custom:" prefix (e.g. "custom:abc"
     * gives "abc"). Type 1 reads from FacebookUser. Type 2 uses the stored Google name and type 3
     * the guest name. Any other type returns userName unchanged, which is "" after logout.
     */
    public static String getUserName() {
        String name = userName;
        if (loginType == 0) {
            name = userName.replace("custom:", "");
        } else if (loginType == 1) {
            name = FacebookUser.getInstance().getCurrentUserName();
        } else if (loginType == 2) {
            name = displayName;
        } else if (loginType == 3) {
            name = guestName;
        }
        return name;
    }

    public static String getAppVersionPackage() {
        return appVersionPackage;
    }

    /**
     * Reads the AppVersionOnServer value saved by the configuration fetches. "-1" means no
     * configuration has been saved since the preferences were last cleared.
     */
    public static String getAppVersionServer() {
        SharedPreferences versionDetailsPref = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
        return versionDetailsPref.getString("AppVersionOnServer", "-1");
    }

    public static String getWritablePath() {
        return writablePath;
    }

    // Initializes Azure Mobile Service.
    public static void initialize(Context con, GLSurfaceView glView, Activity act, String serviceUrl, String appName) {
        // This must run before any other method, because it stores the surface, activity and
        // context that the others use. Debug logging is switched off both in the activity and
        // here.
        glSurfaceView = glView;
        activity = act;
        context = con;

        ((NautilusCricket2014) activity).enableDebugLog(false);

        enableLogging(false);

        try {
            // The version is read for the fixed package name given here. If that lookup fails,
            // appVersionPackage keeps "0.0".
            PackageInfo pInfo = con.getPackageManager().getPackageInfo("org.cocos2dx.NautilusCricket2014", 0);
            appVersionPackage = pInfo.versionName; //Client Version
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //AZURE
        try {
            // A malformed serviceUrl is only printed, which leaves mobileClient null.
            mobileClient = new MobileServiceClient(serviceUrl, AzureManager.context);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Runs last, because it installs the stored user on mobileClient, which must already
        // exist.
        loadAuthInfo();
    }

    /**
     * Restores the signed-in state from preferences. Without a stored UID, every field is reset to
     * its signed-out value and the logged-out flags are written back. With one, the mobile-service
     * user is rebuilt from UID and token, the other fields are read with signed-out defaults, and
     * a Google login (type 2) reconnects the Google client. The Facebook user, friends and cached
     * profile are restored afterwards, and any JSONException there is ignored.
     */
    public static void loadAuthInfo() {
        SharedPreferences defaultPrefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
        String strUserId = defaultPrefs.getString("UID_RC14FLAGSHIP", "undefined");

        if (strUserId == "undefined") {
            userId = "na";
            entityId = -1;
            userName = "";
            userLoggedIn = false;
            loginType = -1;
            displayName = "";
            guestName = "";

            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", userLoggedIn);
            editor.putInt("USER_TYPE_RC14FLAGSHIP", loginType);
            editor.commit();
        } else {
            String accessToken = defaultPrefs.getString("TKN_RC14FLAGSHIP", "undefined");

            MobileServiceUser user = new MobileServiceUser(strUserId);
            user.setAuthenticationToken(accessToken);
            // The stored user is installed before any request can be made, so calls made right
            // after initialize are authenticated.
            mobileClient.setCurrentUser(user);

            userId = defaultPrefs.getString("USER_GUID_RC14FLAGSHIP", "na");
            entityId = defaultPrefs.getInt("USER_ENTITY_ID_RC14FLAGSHIP", -1);
            // userName here is the stored mobile-service user id. For a Facebook or Google login
            // that is the provider's id, not the server's userId field.
            userName = user.getUserId();
            userLoggedIn = defaultPrefs.getBoolean("USERLOGGEDIN_RC14FLAGSHIP", false);
            loginType = defaultPrefs.getInt("USER_TYPE_RC14FLAGSHIP", -1);

            // A name that was never stored reads back as "undefined", not "".
            displayName = defaultPrefs.getString("GOOGLE_NAME_RC14FLAGSHIP", "undefined");
            guestName = defaultPrefs.getString("GUEST_NAME_RC14FLAGSHIP", "undefined");

            if (loginType == 2) {
                GoogleGPSBaseActivity googleActivity = (GoogleGPSBaseActivity) activity;
                googleActivity.getGameHelper().getApiClient().connect();
            }
        }

        try {
            FacebookUser.getInstance().setLoggedIn(defaultPrefs.getBoolean(FacebookUser.getLoggedInKey(), false));

            // Facebook data is restored only when the stored flag says logged in and something is
            // missing in memory. Friends are stored as a set of JSON strings, so their order is
            // not preserved.
            if (FacebookUser.getInstance().isLoggedIn() && (FacebookUser.getInstance().getFriends() == null || FacebookUser.getInstance().getCurrentGraphUser() == null)) {

                String obj = defaultPrefs.getString(FacebookUser.getCurrentFbUserKey(), null);
                if (obj != null) {
                    GraphUser gu = GraphObject.Factory.create(new JSONObject(obj), GraphUser.class);
                    FacebookUser.getInstance().setCurrentGraphUser(gu);
                }
                Set<String> friends = defaultPrefs.getStringSet(FacebookUser.getFriendsKey(), null);
                if (friends != null) {
                    List<GraphUser> friendsList = new ArrayList<GraphUser>();

                    Iterator<String> it = friends.iterator();
                    while (it.hasNext()) {

                        String str = it.next();
                        JSONObject json = new JSONObject(str);
                        GraphUser gu = GraphObject.Factory.create(json, GraphUser.class);
                        friendsList.add(gu);
                    }
                    FacebookUser.getInstance().setFriends(friendsList);
                }
            }

            // CURRENT_USER_DATA restores the profile that UpdateUserLoginGiftStatus later patches.
            String obj = defaultPrefs.getString("CURRENT_USER_DATA", null);
            if (obj != null) {
                currentUserData = new JSONObject(obj);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Always reports 78. The message is empty only when a guest (type 3) is signed in, and is the
     * network text otherwise.
     */
    public static void guestSignIn(String requestId) {
        if (userLoggedIn && loginType != -1 && loginType == 3) {
            handleCallBack(78, "", "", requestId);
        } else {
            handleCallBack(78, "Unable to communicate with server, please check your network connection and try again.", "", requestId);
        }
    }

    public static void onUpdateCancelled(String requestId) {
        handleCallBack(15, "", "", requestId);
    }

    /**
     * A guest (type 3) keeps its account: only UserDefaultConfigFile.dat is deleted, and every
     * field stays set. Any other login type signs out of Facebook and Google, resets the user
     * fields, clears the preferences, logs mobileClient out, and deletes the cached JSON files and
     * the save files listed below from writablePath.
     */
    public static void logout() {

        if (AzureManager.loginType == 3) {
            String fileToDelete = "UserDefaultConfigFile.dat";
            showDebuglog(AzureManager.logTag, "File Deleted UserDefaultConfigFile: " + deleteFile(fileToDelete));
        } else {
            facebookLogout();
            googleLogout();
            userId = "na";
            userName = "";
            userLoggedIn = false;
            loginType = -1;
            displayName = "";
            guestName = "";

            SharedPreferences defaultPrefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_MULTI_PROCESS);
            defaultPrefs.edit().clear().commit();

            // Logging out mobileClient drops its current user, so later calls go unauthenticated
            // until the next login installs a user.
            mobileClient.logout();

            String fileToDelete = "Cocos2dxPrefsFile.xml";
            showDebuglog(AzureManager.logTag, "File Deleted Cocos2dxPrefsFile: " + deleteFile(fileToDelete));

            fileToDelete = "GlobalConfiguration.dat";
            showDebuglog(AzureManager.logTag, "File Deleted GlobalConfiguration: " + deleteFile(fileToDelete));
            fileToDelete = "UserFriends.dat";
            showDebuglog(AzureManager.logTag, "File Deleted UserFriends.dat: " + deleteFile(fileToDelete));
            fileToDelete = "UserLeaderBoardStats.dat";
            showDebuglog(AzureManager.logTag, "File Deleted UserLeaderBoardStats: " + deleteFile(fileToDelete));
            fileToDelete = "UserProfile.dat";
            showDebuglog(AzureManager.logTag, "File Deleted UserProfile: " + deleteFile(fileToDelete));
            fileToDelete = "PendingUserFriends.dat";
            showDebuglog(AzureManager.logTag, "File Deleted PendingUserFriends: " + deleteFile(fileToDelete));
            fileToDelete = "CloudResourcesVersionsFile.dat";
            showDebuglog(AzureManager.logTag, "File Deleted CloudResourcesVersionsFile: " + deleteFile(fileToDelete));
            fileToDelete = "UserDefaultConfigFile.dat";
            showDebuglog(AzureManager.logTag, "File Deleted UserDefaultConfigFile: " + deleteFile(fileToDelete));
            fileToDelete = "levelStatFile";
            showDebuglog(AzureManager.logTag, "File Deleted levelStatFile: " + deleteFile(fileToDelete));

            fileToDelete = "levelSaveFile";
            showDebuglog(AzureManager.logTag, "File Deleted levelSaveFile: " + deleteFile(fileToDelete));

            fileToDelete = "CLT20SaveFile";
            showDebuglog(AzureManager.logTag, "File Deleted CLT20SaveFile: " + deleteFile(fileToDelete));

            fileToDelete = "ENGT20SaveFile";
            showDebuglog(AzureManager.logTag, "File Deleted ENGT20SaveFile: " + deleteFile(fileToDelete));

            fileToDelete = "AusT20SaveFile";
            showDebuglog(AzureManager.logTag, "File Deleted AusT20SaveFile: " + deleteFile(fileToDelete));

            fileToDelete = "ramslamSavedData";
            showDebuglog(AzureManager.logTag, "File Deleted ramslamSavedData: " + deleteFile(fileToDelete));

            fileToDelete = "carribeanSavedData";
            showDebuglog(AzureManager.logTag, "File Deleted carribeanSavedData: " + deleteFile(fileToDelete));

            fileToDelete = "t20RoadToWorldCupSavedData";
            showDebuglog(AzureManager.logTag, "File Deleted t20RoadToWorldCupSavedData: " + deleteFile(fileToDelete));

            fileToDelete = "TrmntFreeSaveFile";
            showDebuglog(AzureManager.logTag, "File Deleted TrmntFreeSaveFile: " + deleteFile(fileToDelete));

			fileToDelete = "TrmntMstrSaveFile";
			showDebuglog(AzureManager.logTag, "File Deleted TrmntMstrSaveFile: " + deleteFile(fileToDelete));

			fileToDelete = "TrmntKOSaveFile";
			showDebuglog(AzureManager.logTag, "File Deleted TrmntKOSaveFile: " + deleteFile(fileToDelete));

            fileToDelete = "rcpl_challenge_starsAndScoreForYear_File";
            showDebuglog(AzureManager.logTag, "File Deleted rcpl_challenge_starsAndScoreForYear_File: " + deleteFile(fileToDelete));

            fileToDelete = "realTourModeRMS";
            showDebuglog(AzureManager.logTag, "File Deleted realTourModeRMS: " + deleteFile(fileToDelete));

            fileToDelete = "PSLSaveFile";
            showDebuglog(AzureManager.logTag, "File Deleted PSLSaveFile: " + deleteFile(fileToDelete));

            fileToDelete = "BPLSaveFile";
            showDebuglog(AzureManager.logTag, "File Deleted BPLSaveFile: " + deleteFile(fileToDelete));

            fileToDelete = "levelSaveFile_challenge_of_day";
            showDebuglog(AzureManager.logTag, "File Deleted levelSaveFile_challenge_of_day: " + deleteFile(fileToDelete));

            fileToDelete = "levelStatFile_challenge_of_day";
            showDebuglog(AzureManager.logTag, "File Deleted levelStatFile_challenge_of_day: " + deleteFile(fileToDelete));

            fileToDelete = "TourModeStatsConfigFile.dat";
            showDebuglog(AzureManager.logTag, "File Deleted TourModeStatsConfigFile: " + deleteFile(fileToDelete));

            fileToDelete = "VodafoneU_datafile";
            showDebuglog(AzureManager.logTag, "File Deleted VodafoneU_datafile: " + deleteFile(fileToDelete));

            // The per-year saves run from 2008 to 2015 for the level save and stat files, and from
            // 2008 to 2016 for the RoadToRCPL saves.
            for (int i = 2008; i <= 2015; i++) {
                deleteFile("levelSaveFile_" + i);
                deleteFile("levelStatFile_" + i);
            }

            deleteFile("RoadToRCPLSaveFile_default");

            for (int i = 2008; i <= 2016; i++) {
                deleteFile("RoadToRCPLSaveFile_" + i);
            }
        }
    }

    /**
     * Checks Google Play services first. If they are unavailable, 9 is reported; otherwise the
     * account picker is shown, and the flow resumes in the activity's result handler.
     */
    public static void googleLogin(String requestId) {
        int googlePlayStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (googlePlayStatus != ConnectionResult.SUCCESS) {
            Log.e("error", "Google play services is not available: " + googlePlayStatus);

            handleCallBack(9, "Unable to communicate with server, please check your network connection and try again.", "", requestId);
        } else {
            showDebuglog("msg", "Result for isGooglePlayServicesAvailable: SUCCESS");
            pickUserAccount();
        }
    }

    /**
     * Runs with the account chosen in the picker; null means no choice was made and reports 9.
     * Both failure callbacks here pass an empty request id. With a network,
     * GoogleTokenAndLoginTask fetches a token for the given scope in the background.
     */
    public static void getTokenAndLogin(String emailID) {
        if (emailID == null) {
            handleCallBack(9, "Unable to communicate with server, please check your network connection and try again.", "", "");
        } else {
            if (isNetworkAvailable()) {
                new GoogleTokenAndLoginTask((NautilusCricket2014) activity, "oauth2:https://www.googleapis.com/auth/plus.login", emailID).execute((Void) null);
            } else {
                handleCallBack(9, "Not Connected to Internet. Please retry...", "", "");
            }
        }
    }

    public static boolean getLockGameForVersionCheck() {
        SharedPreferences versionDetailsPref = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
        return versionDetailsPref.getBoolean("LockGameForVersionCheck", false);
    }

    /**
     * True only when an active network exists and reports itself both connected and available. Any
     * exception, such as an activity that is not yet set, gives false.
     */
    public static boolean isNetworkAvailable() {
        boolean networkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();

            boolean isNetworkAvailable = ni != null && ni.isConnected() && ni.isAvailable();
            if (!isNetworkAvailable) {
                showDebuglog(logTag, "11111 isNetworkAvailable: " + isNetworkAvailable);
            } else {
                networkAvailable = true;
            }
        } catch (Exception e) {
        }

        return networkAvailable;
    }

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss; a formatting failure yields an empty
     * string.
     */
    public static String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = "";
        try {
            dateString = dateFormat.format(new Date());
        } catch (Exception e) {
        }
        return dateString;
    }

    private static void googleLogout() {
        ((NautilusCricket2014) activity).signOut();
    }

    public static void leaveRoomGoingAsyn() {
        ((NautilusCricket2014) activity).leaveRoom();
    }

    /**
     * Starts a user-initiated Google sign-in on the UI thread. googleSignInRequested and
     * callbackData are set before the sign-in begins.
     */
    public static void googleGPSSignIn(final String callbackData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("gameServicesSignIn called");
                NautilusCricket2014.googleSignInRequested = true;
                AzureManager.callbackData = callbackData;
                ((NautilusCricket2014) activity).beginUserInitiatedSignIn();
            }
        });
    }

	/**
	 * The reverse of copySharedPrefsFilesToWritablePath: copies writablePath's
	 * Cocos2dxPrefsFile.xml over the app's shared_prefs copy. A missing source throws before the
	 * target is opened, so the live file is left unchanged and the error is only logged.
	 */
	public static void overWriteUserPersistentFiles(){
		showDebuglog(logTag, "overWriteUserPersistentFiles");
		try {
		    String applicationRootPath = new File(context.getApplicationInfo().dataDir,"shared_prefs").getAbsolutePath();
		    applicationRootPath += "/Cocos2dxPrefsFile.xml";
		    String externalFilepath = writablePath+"Cocos2dxPrefsFile.xml";

		    File file = new File(externalFilepath);
		    byte[] data = new byte[(int) file.length()];
		    FileInputStream fileInputStream = new FileInputStream(file);
		    fileInputStream.read(data);
		    fileInputStream.close();

		    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(applicationRootPath));
			bos.write(data);
			bos.flush();
			bos.close();


		}catch (Exception e) {
			e.printStackTrace();
			showDebuglog(logTag, "[overWriteUserPersistentFiles] Exception: " + e);
		}
	}



	/**
	 * Enrolls the user in the current event, or in the staging one, and reports eventId,
	 * isEnrolled and responseSummary as a one-element EventParticipantsResponse array with 100.
	 * Failures or a null body report 101.
	 */
	public static void participateUserToEvent(String callbackId, final boolean staging) {
		JsonObject rootObject = new JsonObject();

		rootObject.addProperty("Id", userId);
		rootObject.addProperty("EntityId", entityId);

		final String callbackIdReference = callbackId;

		// The staging flag changes only the API name.
		String apiURL = "ParticipateUserToEvent";
		if(staging) {
			apiURL = "ParticipateUserToEventStaging";
		}
		showDebuglog(logTag, "[participateUserToEvent] calling client api");
		mobileClient.invokeApi(apiURL, rootObject, new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result,
					Exception exception, ServiceFilterResponse response) {
				if (exception != null) {
					// Exception Scenario
					showDebuglog(logTag, "[participateUserToEvent] 1111 : exception" + exception);
					handleCallBack(101,
							"Unable to communicate with server, please check your network connection and try again.",
							"", callbackIdReference);
				} else {
					showDebuglog(logTag, "[participateUserToEvent] result: " + result);
					// Result processing
					if(result != null) {
						try {
							JsonObject eventParticipantsResponse = result.getAsJsonObject();

							JSONArray responseArray = new JSONArray();
							JSONObject responseObject = new JSONObject();
							responseObject.put("eventId", eventParticipantsResponse.get("eventId") != null ? eventParticipantsResponse.get("eventId").getAsString() : "na");
							responseObject.put("isEnrolled",  eventParticipantsResponse.get("isEnrolled") != null ? eventParticipantsResponse.get("isEnrolled").getAsBoolean() : false);
							responseObject.put("responseSummary",  eventParticipantsResponse.get("responseSummary") != null ? eventParticipantsResponse.get("responseSummary").getAsString() : "na");

							responseArray.put(responseObject);

							JSONObject rootElement = new JSONObject().put("EventParticipantsResponse", responseArray);

							showDebuglog(logTag, "EventParticipantsResponse: " + rootElement.toString());

							handleCallBack(100, "", new JSONObject().put("EventParticipantsResponse", responseArray).toString(), callbackIdReference);
						} catch (Exception ex) {
							showDebuglog(logTag, "[participateUserToEvent] 22222 ex: " + ex);
							ex.printStackTrace();
							handleCallBack(101,
									"Unable to communicate with server, please check your network connection and try again.",
									"", callbackIdReference);
						}
					}else {
						showDebuglog(logTag, "[participateUserToEvent] 33333333 ex: ");
						handleCallBack(101,
								"Unable to communicate with server, please check your network connection and try again.",
								"", callbackIdReference);
					}
				}
			}
		});
	}

	public static void pickUserAccount() {
		String[] accountTypes = new String[] { "com.google" };
		Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false, null,
				null, null, null);
		// The chosen account comes back to the activity's result handler under REQUEST_ACCOUNT.
		// Only Google accounts are offered.
		activity.startActivityForResult(intent, NautilusCricket2014.REQUEST_ACCOUNT);
	}

	/**
	 * Logs in to the server with a Facebook Graph user. A user already signed in through Facebook
	 * gets 6 at once, without a request.
	 */
	public static void postFacebookLogin(JSONObject data, String callbackId) {
		if (userLoggedIn && loginType == 1) {
			// User already logged in.
			handleCallBack(6, "", "", callbackId);
		} else {
			JsonObject rootObject = new JsonObject();
			try {
				// getString throws for any absent field, for example email when the user withheld
				// it. That path reports 7 before any request is made.
				rootObject.addProperty("Emailid", data.getString("email"));
				rootObject.addProperty("Uid", data.getString("id"));
				rootObject.addProperty("Username", data.getString("name"));
				rootObject.addProperty("Firstname", data.getString("first_name"));
				rootObject.addProperty("Lastname", data.getString("last_name"));
				rootObject.addProperty("Gender", data.getString("gender"));
				rootObject.addProperty("Locale", data.getString("locale"));
				// When a guest (type 3) is signed in, IsGuestUser is true and GuestGuid carries
				// the guest's userId; otherwise the values are false and "na".
				rootObject.addProperty("IsGuestUser",  loginType == 3);
				rootObject.addProperty("GuestGuid",  loginType == 3 ? userId : "na");

				rootObject.addProperty(
						"Url",
						String.format(
								"http://graph.facebook.com/%1$s/picture?type=square&&width=150&&height=150",
								data.getString("id")));
				rootObject.addProperty("Platform", "Android");
				if (((NautilusCricket2014) activity)
						.getPushRegistrationId() != null) {
					rootObject.addProperty("PushRegistrationId", ((NautilusCricket2014) activity)
							.getPushRegistrationId());
				}

			} catch (JSONException ex) {
				showDebuglog(logTag,
						"[postFacebookLogin] Error: " + ex);
				handleCallBack(
						7,
						"Unable to communicate with server, please check your network connection and try again.",
						"", callbackId);
				return;
			}

			// Call Function
			final String callbackIdReference = callbackId;
			showDebuglog(logTag, "[postFacebookLogin] calling client api");
			// Success runs createMobileServiceUser with type 1 and reports 6; a false return
			// reports 7.
			mobileClient.invokeApi("Facebook/FBLogin",
					rootObject, new ApiJsonOperationCallback() {

						@Override
						public void onCompleted(JsonElement result,
								Exception exception, ServiceFilterResponse response) {
							if (exception != null) {
								// Exception Scenario
								showDebuglog(logTag,
										"[postFacebookLogin] Error: "
												+ exception
												.getLocalizedMessage());
								// The server's response body, when one exists, becomes the failure
								// message.
								if (response != null) {
									handleCallBack(7,
											response.getContent(), "",
											callbackIdReference);
								} else {
									handleCallBack(7,
											"Unable to communicate with server, please check your network connection and try again.",
											"", callbackIdReference);
								}
							} else {
								// Result processing
								if (createMobileServiceUser(
										result, 1)) {
									handleCallBack(6, "", "",
											callbackIdReference);
								} else {
									handleCallBack(7,
											"Unable to communicate with server, please check your network connection and try again.",
											"", callbackIdReference);
								}
							}
						}
					});
		}
	}

	/**
	 * Signs the user in to the server with the connected Google account. Analytics are sent first.
	 * A type-2 user who is already signed in then gets 8 at once. Otherwise the Plus profile,
	 * account name and Games player are gathered, saved to GoogleUserdata.dat and sent to
	 * Google/GoogleLogin, whose success runs createMobileServiceUser with type 2 and reports 8.
	 * Failures report 9.
	 */
	public static void postGGPSSignin(String callbackId) {
		((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient().connect();
		// callbackData is set before any of the early returns below, so a sign-in that restarts
		// after the client connects still has the id.
		callbackData = callbackId;

		showDebuglog(logTag, "Invoking GoogleLogin API");


		GoogleApiClient gPlayClient = ((GoogleGPSBaseActivity) activity)
				.getGameHelper().getApiClient();

		// Age and gender analytics; failures are ignored.
		try {
			Person person = Plus.PeopleApi.getCurrentPerson(gPlayClient);
			if (person != null) {
				int gender =  person.getGender();
				String birthDate = person.getBirthday();
				if(birthDate != null) {
					// The birth year is the first four characters of the birthday, and age is the
					// current year minus it, ignoring month and day. An age of 30, for example, is
					// sent as 25-34.
					int birthYear = Integer.parseInt(birthDate.substring(0, 4));
					int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;

					if(age > 1) {
						if(age < 25) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "18-24");
						}else if(age < 35) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "25-34");
						}else if(age < 45) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "35-44");
						}else if(age >= 45) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "45-45+");
						}
					}

				}
				// Gender 0 is sent as MALE, 1 as FEMALE, and any other value as OTHER.
				if(gender == 0) {
					NautilusCricket2014.sendGameEventState("USER DETAILS", "SEX", "MALE");
				}else if(gender == 1) {
					NautilusCricket2014.sendGameEventState("USER DETAILS", "SEX", "FEMALE");
				}else{
					NautilusCricket2014.sendGameEventState("USER DETAILS", "SEX", "OTHER");
				}
			}
		}catch(Exception ex) {

		}

		if (userLoggedIn && loginType == 2) {
			// User already logged in.
			handleCallBack(8, "", "", callbackId);
		} else {
			Person currentPerson;
			try {
				currentPerson = Plus.PeopleApi.getCurrentPerson( gPlayClient);
			} catch (Exception ex) {
				// The sign-in restarts with the saved callbackData once the client connects, or
				// reports 9 if it cannot, so callbackData must be set before this point.
				NautilusCricket2014.googleSignInRequested = true;
				((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient().connect();
				return;
			}

			// A null person reports 9 without any request.
			if (currentPerson != null) {
				try {
					JSONArray rootArray = new JSONArray();
					JSONObject dataObj = new JSONObject();

					String email = "";
					String googlePlayerId = "";
					String googlePlayerName = "";
					// The account name and player details default to empty strings. If fetching
					// them throws, the flow continues with the empty strings unless the permission
					// check below stops it.
					try {
						email = Plus.AccountApi.getAccountName( gPlayClient);
						googlePlayerId = Games.Players.getCurrentPlayer( gPlayClient).getPlayerId();
						googlePlayerName = Games.Players.getCurrentPlayer( gPlayClient).getDisplayName();
					}catch (Exception ex) {
						showDebuglog(logTag, "[postGGPSSignin] Error 1: " + ex.getLocalizedMessage());

						// On API 23 and later without GET_ACCOUNTS, the dialog asks for the
						// permission with request code 381 and the method returns without any
						// callback. Android delivers the permission result to the activity.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
							// permission <api 23 never denied, >=23 will be denied & we ask permission for the first time
							showMessageOKCancel("The game would like you to enable the CONTACTS permission to be able to use Google Play Game services including Login, Achievements and Leaderboards.",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											//call the required permission
											activity.requestPermissions(
													new String[]{Manifest.permission.GET_ACCOUNTS},
													381 );
										}
									});
							return;
						}
					}

					dataObj.put("email", email);
					dataObj.put("id", currentPerson.getId());
					dataObj.put("name",
							currentPerson.getDisplayName());
					dataObj.put("gender", currentPerson.getGender());
					dataObj.put("locale",
							currentPerson.getLanguage());
					dataObj.put("url",
							currentPerson.getImage().getUrl());
					dataObj.put("url",
							currentPerson.getImage().getUrl());

					dataObj.put("googlePlayerId", googlePlayerId);
					dataObj.put("googlePlayerName", googlePlayerName);
					rootArray.put(dataObj);

					JSONObject rootElement = new JSONObject().put(
							"googleUserData", rootArray);
					// The gathered profile is cached locally before the server call, whether or
					// not the login then succeeds.
					writeToFile("GoogleUserdata.dat", "", rootElement);
					showDebuglog(logTag, "[postGMSSignin] rootArray: "
							+ new JSONObject().put("googleUserData",
									rootArray).toString());

					JsonObject rootObject = new JsonObject();

					try {

						// The request matches the Facebook one but adds the Games player id and
						// name, and it sends the Plus image URL instead of a built picture URL.
						rootObject.addProperty("Emailid", dataObj.getString("email"));
						rootObject.addProperty("Uid", dataObj.getString("id"));
						rootObject.addProperty("Username", dataObj.getString("name"));
						rootObject.addProperty("Gender", dataObj.getString("gender"));
						rootObject.addProperty("Locale", dataObj.getString("locale"));
						rootObject.addProperty("IsGuestUser", loginType == 3);
						rootObject.addProperty("GuestGuid", loginType == 3 ? userId : "na");
						rootObject.addProperty("Url", dataObj.getString("url"));
						rootObject.addProperty("Platform", "Android");
						if (((NautilusCricket2014) activity).getPushRegistrationId() != null) {
							rootObject.addProperty("PushRegistrationId", ((NautilusCricket2014) activity).getPushRegistrationId());
						}

						rootObject.addProperty("GooglePlayerID",  googlePlayerId);
						rootObject.addProperty("GooglePlayerName",  googlePlayerName);
					} catch (JSONException ex) {
						showDebuglog(logTag, "[postGMSSignin] Error: " + ex);
						handleCallBack(9, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						return;
					}

					// Call Function
					final String callbackIdReference = callbackId;
					showDebuglog(logTag, "[postGGPSSignin] calling client api");
					mobileClient.invokeApi("Google/GoogleLogin", rootObject, new ApiJsonOperationCallback() {

						@Override
						public void onCompleted(JsonElement result,
													Exception exception, ServiceFilterResponse response) {
							if (exception != null) {
								// Exception Scenario
								if (response != null) {
									handleCallBack(9,
											response.getContent(), "", callbackIdReference);
								} else {
									handleCallBack(9,
											"Unable to communicate with server, please check your network connection and try again.",
											"", callbackIdReference);
								}
							} else {
								if (createMobileServiceUser(result, 2)) {
									handleCallBack(8, "", "", callbackIdReference);
								} else {
									handleCallBack(9,
											"Unable to communicate with server, please check your network connection and try again.",
											"", callbackIdReference);
								}
							}
						}
					});
				} catch (Exception ex) {
					showDebuglog(logTag, "[postGGPSSignin] Error 2: " + ex.getLocalizedMessage());
					handleCallBack(9,
							"Unable to communicate with server, please check your network connection and try again.",
							"", callbackId);
				}
			} else {
				handleCallBack(9,
						"Unable to communicate with server, please check your network connection and try again.",
						"", callbackId);
			}



		}
	}

	public static void postOnFaceBookWall(final String message) {
		// The message is kept in pendingWallPostMessage and wallPostInProgress is set before any
		// session work.
		pendingWallPostMessage = message;

		wallPostInProgress = true;

		// start Facebook Login
		Session session = Session.getActiveSession();
		// Without an open session, one is opened with the shared status callback. That callback
		// calls this method again once the session opens, and the second call finds the session
		// open and shows the dialog.
		if (session == null || session.isClosed()) {
			session = new Session(activity);
			Session.setActiveSession(session);
		}
		if (!session.isOpened() && !session.isClosed()) {
			Session.OpenRequest request = new Session.OpenRequest(activity);

			request.setPermissions(Arrays.asList("email", "public_profile",
					"user_friends"));
			request.setCallback(facebookStatusCallback);
			session.openForRead(request);
		} else {
			// The feed dialog is built and shown on the UI thread. Its outcome is shown only as a
			// toast, and no native callback is made.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Parameters of the feed dialog.
					Bundle params = new Bundle();
					params.putString("link",
							"http://studio.example/realcricket.html");
					params.putString("picture",
							"http://studio.example/fbshare/FB_icon.png");
					params.putString("name",
							"Real Cricket\u2122 16!");
					params.putString("caption",
							"Best Cricket Simulation Game");
					params.putString("description", message);

					WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(
							activity, Session.getActiveSession(), params))
							.setOnCompleteListener(new WebDialog.OnCompleteListener() {

								@Override
								public void onComplete(Bundle values,
											   FacebookException error) {
									// An error shows the cancelled toast. A completion without
									// post_id shows the failure toast.
									if (error != null) {
										showToast("Post cancelled.");
									} else {
										String postId = values.getString("post_id");
										if (postId == null) {
											showToast(
													"Unable to post on your wall.");
										} else {
											showToast("Posted successfully on your wall.");
										}
									}
								}
							}).build();
					feedDialog.show();
				}
			});

		}
	}

	/**
	 * Function to register friend requests with the server.
	 *
	 * @param callbackId
	 */
	public static void registerFriendRequests(final String sendeeList, int sourceCode, final int baseCode, String callbackId) {
		// input data
		try {
			// sendeeList is expected as {"FriendRequest":[...]}, and that array is sent as
			// SendeeData. The codes are baseCode + 1 on success, with
			// {"RegisteredEntityIDs":[{"EntityId":...}]}, and baseCode + 2 on failure, so 50 gives
			// 51 or 52. Parsing is inside the try here, so bad input also reports baseCode + 2.
			JsonArray arrRequests = new Gson().fromJson(sendeeList, JsonElement.class).getAsJsonObject().getAsJsonArray("FriendRequest");


			JsonObject rootObject = new JsonObject();
			rootObject.addProperty("SenderId", userId);
			rootObject.addProperty("SenderEntityId", entityId);
			// sourceCode is sent as the Status field.
			rootObject.addProperty("Status", sourceCode);
			rootObject.add("SendeeData", arrRequests);

			showDebuglog(logTag, "registerFriendRequests rootObject: " + rootObject);

			final String callbackIdReference = callbackId;
			showDebuglog(logTag, "[registerFriendRequests] calling client api");
			mobileClient.invokeApi("RegisterUserRelations", rootObject,
					new ApiJsonOperationCallback() {

						@Override
						public void onCompleted(JsonElement result,
											   Exception exception, ServiceFilterResponse response) {
							if (exception != null) {
								// Exception Scenario
								handleCallBack(baseCode + 2,
										"Unable to communicate with server, please check your network connection and try again.",
										"", callbackIdReference);
							} else {
								try {
									JsonArray jsonArray = result
											.getAsJsonArray();
									showDebuglog(logTag,
											"[registerFriendRequests] jsonArray: "
													+ jsonArray);

									JSONArray arr = new JSONArray();
									for (int i = 0; i < jsonArray.size(); i++) {
										// This local entityId hides the static field of the same
										// name. It is each registered friend's id from the reply,
										// not the current user's.
										int entityId = jsonArray.get(i)
												.getAsJsonObject().get("entityId")
												.getAsInt();
										arr.put(new JSONObject().put(
												"EntityId", entityId));
									}

									handleCallBack(baseCode + 1,
											"",
											new JSONObject().put(
													"RegisteredEntityIDs",
													arr).toString(),
											callbackIdReference);
								} catch (Exception e) {
									e.printStackTrace();
									handleCallBack(baseCode + 2,
											"Unable to communicate with server, please check your network connection and try again.",
											"", callbackIdReference);
								}
							}
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
			handleCallBack(baseCode + 2,
					"Unable to communicate with server, please check your network connection and try again.",
					"", callbackId);
		}
	}


	/**
	 * Function to register a new user with the server.
	 *
	 * @param fullName
	 * @param userName
	 * @param emailId
	 * @param password
	 * @param callbackId
	 */
	public static void registerNewUser(String fullName, String userName,
			String emailId, String password, String callbackId) {

		// Registers a custom account. Success reports 0 and changes no local state, so no login
		// happens here. Failure reports 1, with the server's body as the message when available. A
		// signed-in guest's id is sent, as in the social logins.
		JsonObject rootObject = new JsonObject();
		rootObject.addProperty("username", userName);
		rootObject.addProperty("password", password);
		rootObject.addProperty("emailid", emailId);
		rootObject.addProperty("fullname", fullName);
		rootObject.addProperty("IsGuestUser",  loginType == 3);
		rootObject.addProperty("GuestGuid",  loginType == 3 ? userId : "na");

		final String callbackIdReference = callbackId;
		showDebuglog(logTag, "[registerNewUser] calling cleint api");
		mobileClient.invokeApi("CustomRegistration",
				rootObject, new ApiJsonOperationCallback() {

					@Override
					public void onCompleted(JsonElement result,
							Exception exception, ServiceFilterResponse response) {
						if (exception != null) {
							// Exception Scenario
							if (response != null) {
								handleCallBack(1,
										response.getContent(), "",
										callbackIdReference);
							} else {
								handleCallBack(1,
										"Unable to communicate with server, please check your network connection and try again.",
										"", callbackIdReference);
							}
						} else {
							// Everything was OK
							handleCallBack(0, "", "", callbackIdReference);
						}
					}
				});
	}





	/**
	 * Deletes the engine preferences copy and the game save files under writablePath, without
	 * touching the user fields, the preferences or the cached server JSON files. The year ranges
	 * match logout's, and RoadToRCPLSaveFile_auction is removed as well.
	 */
	public static void purgeGameDataAtPersistentPath() {
		showDebuglog(logTag, "File Deleted Cocos2dxPrefsFile: " + deleteFile("Cocos2dxPrefsFile.xml"));
		showDebuglog(logTag, "File Deleted UserDefaultConfigFile: " + deleteFile("UserDefaultConfigFile.dat"));
		showDebuglog(logTag, "File Deleted levelStatFile: " + deleteFile("levelStatFile"));
		showDebuglog(logTag, "File Deleted levelSaveFile: " + deleteFile("levelSaveFile"));

		showDebuglog(logTag, "File Deleted CLT20SaveFile: " + deleteFile("CLT20SaveFile"));
		showDebuglog(logTag, "File Deleted ENGT20SaveFile: " + deleteFile("ENGT20SaveFile"));
		showDebuglog(logTag, "File Deleted AusT20SaveFile: " + deleteFile("AusT20SaveFile"));
		showDebuglog(logTag, "File Deleted ramslamSavedData: " + deleteFile("ramslamSavedData"));
		showDebuglog(logTag, "File Deleted carribeanSavedData: " + deleteFile("carribeanSavedData"));
		showDebuglog(logTag, "File Deleted t20RoadToWorldCupSavedData: " + deleteFile("t20RoadToWorldCupSavedData"));
		showDebuglog(logTag, "File Deleted TrmntFreeSaveFile: " + deleteFile("TrmntFreeSaveFile"));
		showDebuglog(logTag, "File Deleted TrmntMstrSaveFile: " + deleteFile("TrmntMstrSaveFile"));
		showDebuglog(logTag, "File Deleted TrmntKOSaveFile: " + deleteFile("TrmntKOSaveFile"));

		showDebuglog(logTag, "File Deleted rcpl_challenge_starsAndScoreForYear_File: " + deleteFile("rcpl_challenge_starsAndScoreForYear_File"));
		showDebuglog(logTag, "File Deleted realTourModeRMS: " + deleteFile("realTourModeRMS"));

		showDebuglog(logTag, "File Deleted PSLSaveFile: " + deleteFile("PSLSaveFile"));
		showDebuglog(logTag, "File Deleted BPLSaveFile: " + deleteFile("BPLSaveFile"));

		showDebuglog(logTag, "File Deleted levelSaveFile_challenge_of_day: " + deleteFile("levelSaveFile_challenge_of_day"));
		showDebuglog(logTag, "File Deleted levelStatFile_challenge_of_day: " + deleteFile("levelStatFile_challenge_of_day"));

		showDebuglog(logTag, "File Deleted TourModeStatsConfigFile: " + deleteFile("TourModeStatsConfigFile.dat"));
		showDebuglog(logTag, "File Deleted VodafoneU_datafile: " + deleteFile("VodafoneU_datafile"));


		for (int i = 2008; i <= 2015; i++) {
			deleteFile("levelSaveFile_" + i);
			deleteFile("levelStatFile_" + i);
		}

		deleteFile("RoadToRCPLSaveFile_default");
		for (int i = 2008; i <= 2016; i++) {
			deleteFile("RoadToRCPLSaveFile_" + i);
		}

		showDebuglog(logTag, "File Deleted BPLSaveFile: " + deleteFile("RoadToRCPLSaveFile_auction"));
	}





	/**
	 * Returns a value from min to max inclusive. nextInt(max - min + 1) gives 0 to max - min, then
	 * min is added: min 3 and max 5 give nextInt(3) + 3, which is 3, 4 or 5. A max below min makes
	 * the bound zero or negative, and nextInt throws.
	 */
	public static int randInt(int min, int max) {
		Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;
	}




	/**
	 * Asks the server to recalculate the global ranks for a level. Any completion without an
	 * exception reports 128, and errors report 129.
	 */
	public static void recalculateGlobalRanksChallengeModes(String callbackId, final int levelId) {
		JsonObject rootObject = new JsonObject();
		rootObject.addProperty("LevelID", levelId);

		final String callbackIdReference = callbackId;
		showDebuglog(logTag, "[recalculateGlobalRanksChallengeModes] calling client api");
		mobileClient.invokeApi("RecalculateGlobalRanksChallengeModes", rootObject,
				new ApiJsonOperationCallback() {

					@Override
					public void onCompleted(JsonElement result,
							Exception exception, ServiceFilterResponse response) {
						if (exception != null) {
							// error
							handleCallBack(129,
									"Unable to communicate with server, please check your network connection and try again.",
									"", callbackIdReference);
						} else {
							try {
								handleCallBack(128, "", "", callbackIdReference);
							} catch (Exception e) {
								e.printStackTrace();
								handleCallBack(129,
										"Unable to communicate with server, please check your network connection and try again.",
										"", callbackIdReference);
							}
						}
					}
				});
	}

	/************* Scheduler ******************************************************************************************************/

	public static void scheduleGoogleLeaderboard()
	{
		// Starts a new Timer that runs at once and then every 30000 ms, 30 seconds, on the timer's
		// own thread; each call adds another timer. A run first drops the entries submitted in the
		// previous run, then submits up to two more. With five queued entries, submissions take
		// runs one to three and the list is empty after run four.
		Timer timerGoogleLeaderboardSS = new Timer();
		timerGoogleLeaderboardSS.scheduleAtFixedRate(new TimerTask() {
			public void run()
			{
				// drop the entries that were submitted in the previous run
				{
					// Entries are removed through the iterator, so the list can shrink during the
					// scan. The inner loop compares each entry with every queued id.
					for(Iterator<LeaderBoardData> iterator = leaderBoardEntries.iterator(); iterator.hasNext();)
					{
						LeaderBoardData leaderBoardData = iterator.next();
						for(String queuedMessage: queuedMessages)
						{
							if(queuedMessage.equals(leaderBoardData.uniqueIdentifier))
							{
								iterator.remove();

							}
						}
					}

					queuedMessages.clear();
				}

				// submit at most two entries per run
				int count = 0;
				// count stops the loop after two entries, so a large backlog is spread over
				// several runs.
				Iterator<LeaderBoardData> i = leaderBoardEntries.iterator();
				while(i.hasNext() && count != 2)
				{
					count++;
					LeaderBoardData leaderBoardData = i.next();
					String uniqueId = leaderBoardData.uniqueIdentifier;
					final String leaderboardId = leaderBoardData.leaderboardId;
					final float score = leaderBoardData.score;
					final int timeSpan = leaderBoardData.timeSpan;
					final boolean incrementScore = leaderBoardData.incremenentScore;
					final boolean submitImmediate = leaderBoardData.submitImmediately;

					showDebuglog(logTag, "Submitting Score for:   LEADERBOARD_ID: " + leaderboardId + "\tScore: " + score + "\tIncrementScore: " + incrementScore + "\tSubmitImmediate: " + submitImmediate);

					GoogleApiClient apiClient = ((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient();

					try
					{
						// The id is queued before submission starts, so the entry is dropped next
						// run even if this submission throws or fails.
						queuedMessages.add(uniqueId);

						if(incrementScore)
						{
							Games.Leaderboards.loadCurrentPlayerLeaderboardScore(apiClient, leaderboardId, timeSpan, LeaderboardVariant.COLLECTION_PUBLIC)
								.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
									@Override
									public void onResult(Leaderboards.LoadPlayerScoreResult result)
									{
										// prevScore starts at 0, so when result.getScore() is null the
										// submitted value is just score truncated.
										long prevScore = 0;
										if(result != null)
										{
											if(result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
											{
												if(result.getScore() != null)
												{
													prevScore = result.getScore().getRawScore();
												}

												// The float is added before truncation: 120 plus 2.9
												// gives 122.9, which submits 122.
												prevScore = (long) (prevScore + score);

												if(!submitImmediate)
												{
													Games.Leaderboards.submitScore(apiClient, leaderboardId, prevScore);
												}
												else
												{
													Games.Leaderboards.submitScoreImmediate(apiClient, leaderboardId, prevScore).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
														@Override
														public void onResult(Leaderboards.SubmitScoreResult result)
														{
															if(result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
															{
																showDebuglog(logTag, "[Success 111]: " + result.getStatus().getStatusMessage() + "   LEADERBOARD_ID: " + leaderboardId + "\tScore: " + score + "\tIncrementScore: " + incrementScore);
															}
															else
															{
																showDebuglog(logTag, "[failed 111]: " + result.getStatus().getStatusMessage() + "   LEADERBOARD_ID: " + leaderboardId + "\tScore: " + score + "\tIncrementScore: " + incrementScore);
															}
														}
													});
												}
											}
										}
										else
										{
											showDebuglog(logTag, "[failed 333]: " + result.getStatus().getStatusMessage() + "   LEADERBOARD_ID: " + leaderboardId + "\tScore: " + score + "\tIncrementScore: " + incrementScore);
										}
									}
								});
						}
						else
						{
							// Without incrementScore the score is truncated and submitted as it
							// is, so 45.7 becomes 45.
							if(!submitImmediate)
							{
								Games.Leaderboards.submitScore(apiClient, leaderboardId, (long) score);
							}
							else
							{
								Games.Leaderboards.submitScoreImmediate(apiClient, leaderboardId, (long) score).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
									@Override
									public void onResult(Leaderboards.SubmitScoreResult result)
									{
										if(result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
										{
											showDebuglog(logTag, "[Success 222]: " + result.getStatus().getStatusMessage() + "   LEADERBOARD_ID: " + leaderboardId + "\tScore: " + score + "\tIncrementScore: " + incrementScore);
										}
										else
										{
											showDebuglog(logTag, "[failed 222]: " + result.getStatus().getStatusMessage() + "   LEADERBOARD_ID: " + leaderboardId + "\tScore: " + score + "\tIncrementScore: " + incrementScore);
										}
									}
								});
							}

						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}

			}
		}, 0, 30000);
	}

	/************* Ended Scheduler *************/

	public static void saveAuthInfo(MobileServiceUser user)
	{
		// Persists the signed-in state for loadAuthInfo to restore. It writes the mobile-service
		// user id and token, the server userId, the login type and the entity id, then the
		// Facebook user, the friends and currentUserData when they exist. userLoggedIn is set to
		// true first, so the stored flag is always true.
		userLoggedIn = true;
		SharedPreferences userPrefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPrefs.edit();
		// UID and TKN are the mobile-service credentials that loadAuthInfo rebuilds the client
		// user from; USER_GUID holds the server userId.
		editor.putString("UID_RC14FLAGSHIP", user.getUserId());
		editor.putString("TKN_RC14FLAGSHIP", user.getAuthenticationToken());
		editor.putString("USER_GUID_RC14FLAGSHIP", userId);
		editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", userLoggedIn);
		editor.putInt("USER_TYPE_RC14FLAGSHIP", loginType);
		editor.putInt("USER_ENTITY_ID_RC14FLAGSHIP", entityId);

		// Only login type 2 stores displayName as the Google name, and only type 3 stores the
		// guest name.
		if(loginType == 2)
			editor.putString("GOOGLE_NAME_RC14FLAGSHIP", displayName);
		else if(loginType == 3)
			editor.putString("GUEST_NAME_RC14FLAGSHIP", guestName);

		// Facebook state is saved for every login type, not only for Facebook logins.
		editor.putBoolean(FacebookUser.getLoggedInKey(), FacebookUser.getInstance().isLoggedIn());

		if(FacebookUser.getInstance().getCurrentGraphUser() != null)
			editor.putString(FacebookUser.getCurrentFbUserKey(), FacebookUser.getInstance().getCurrentGraphUser().getInnerJSONObject().toString());

		if(FacebookUser.getInstance().getFriends() != null)
			editor.putStringSet(FacebookUser.getFriendsKey(), FacebookUser.getInstance().getFriendsJsonSet());

		if(currentUserData != null)
			editor.putString("CURRENT_USER_DATA", currentUserData.toString());

		editor.commit();
	}

	/**
	 * Searches players by name and reports {"FriendSearchResult":[...]} with 27. When nothing
	 * matches it reports 29 with its own message, and errors or a record missing any of its five
	 * fields report 28.
	 */
	public static void searchFriends(String query, final String callbackId)
	{
		final JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Id", userId);
		jsonObject.addProperty("SearchQuery", query);
		showDebuglog(logTag, "[searchFriends] calling client api");
		mobileClient.invokeApi("FetchFriendsByNameSearch", jsonObject, new ApiJsonOperationCallback() {
			@Override
			public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse response)
			{
				if(exception != null)
				{
					handleCallBack(28, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
				}
				else
				{

					try
					{
						final JsonArray array = element.getAsJsonArray();
						if(array.size() == 0)
						{
							handleCallBack(29, "Could not find any person with that name!", "", callbackId);
						}
						else
						{
							JSONArray friendArray = new JSONArray();
							for(int i = 0; i < array.size(); ++i)
							{
								JsonObject jsonElement = array.get(i).getAsJsonObject();
								showDebuglog(logTag, "searchFriends jsonElement" + jsonElement);
								JSONObject friendJson = new JSONObject();
								friendJson.put("id", jsonElement.get("id").getAsString());
								friendJson.put("entityId", jsonElement.get("entityId").getAsInt());
								friendJson.put("fullname", jsonElement.get("fullname").getAsString());
								friendJson.put("facebookDPID", jsonElement.get("facebookDPID").getAsString());
								friendJson.put("googleDPID", jsonElement.get("googleDPID").getAsString());
								friendArray.put(friendJson);
							}
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("FriendSearchResult", friendArray);
							handleCallBack(27, "", jsonObject.toString(), callbackId);
						}
					}
					catch(Exception ex)
					{
						handleCallBack(28, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
					}

				}
			}
		});

	}

	/**
	 * The result codes are offsets from baseCode: +1 on success with
	 * {"RegisteredUserGifts":[{"EntityId":...}]} and +2 on failure, so 40 gives 41 or 42.
	 */
	public static void registerUserGifts(String sendeeData, int giftType, int requestType, int giftValue, final int baseCode, final String callbackId)
	{
		// sendeeData is parsed before the request and outside any try, so malformed input throws
		// to the caller and no code is reported.
		final JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Senderid", userId);
		jsonObject.addProperty("SenderEntityid", entityId);
		jsonObject.addProperty("Gifttype", giftType);
		jsonObject.addProperty("Requesttype", requestType);
		jsonObject.addProperty("Giftvalue", giftValue);

		Gson gson = new Gson();
		JsonElement jsonElement = gson.fromJson(sendeeData, JsonElement.class);
		JsonObject object = jsonElement.getAsJsonObject();
		jsonObject.add("SendeeData", object.getAsJsonArray("SendeeData"));
		showDebuglog(logTag, "registerUserGifts rootObject: " + jsonObject);
		mobileClient.invokeApi("RegisterGiftTransactions", jsonObject, new ApiJsonOperationCallback() {
			@Override
			public void onCompleted(JsonElement element, Exception exception, ServiceFilterResponse response)
			{
				if(exception != null)
				{
					handleCallBack(baseCode + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
				}
				else
				{
					try
					{
						JSONObject jsonObject = new JSONObject();
						final JsonArray jsonArray = element.getAsJsonArray();
						showDebuglog(logTag, "[registerUserGifts] jsonArray: " + jsonArray);
						JSONArray friendArray = new JSONArray();
						for(int i = 0; i < jsonArray.size(); ++i)
						{
							JsonObject jsonElement1 = jsonArray.get(i).getAsJsonObject();

							// Each reply entry must carry entityId; one entry without it turns the
							// whole result into baseCode + 2.
							int metaDataUserEntityId = jsonElement1.get("entityId").getAsInt();
							JSONObject giftRegisterObject = new JSONObject();
							giftRegisterObject.put("EntityId", metaDataUserEntityId);
							friendArray.put(giftRegisterObject);
						}
						jsonObject.put("RegisteredUserGifts", friendArray);
						handleCallBack(baseCode + 1, "", jsonObject.toString(), callbackId);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						handleCallBack(baseCode + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
					}
				}
			}
		});

	}

	// ///////////////multiplayer functionality //////////////////
	public static void selectFriendMultiplayer()
	{
		((NautilusCricket2014) activity).selectFriendForMultiplayer();
	}

	public static void startQuickGame(int variant)
	{
		((NautilusCricket2014)activity).startQuickGame(variant);
	}

	// sendfriendmessage
	public static void sendMessage(String msg, boolean reliable)
	{
		((NautilusCricket2014) activity).sendMultiplayerMessage(reliable, msg);
	}

	// /////////////// achievements /////////////////////////

	public static void showAchievements()
	{
		try
		{
			System.out.println("-- showAchievements( ) --");
			// The achievements screen is launched with request code 0. A failure, such as a
			// disconnected client, is only logged.
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(((NautilusCricket2014)activity).getApiClient()), 0);
		}
		catch(Exception exception)
		{
			showDebuglog("show achievement", exception.toString());
		}
	}

	// ///////// Leader Boards /////
	public static void showLeaderBoard(String leaderboardId)
	{
		System.out.println("-- showLeaderBoard( ) --");
		try
		{
			// If launching throws, the client is reconnected and nothing is shown, so the caller
			// must try again.
			activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(((NautilusCricket2014)activity).getApiClient(), leaderboardId), AzureManager.requestCode);
		}
		catch(Exception exception)
		{
			((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient().connect();
		}

	}

	public static void submitEvent(String type)
	{
		// Forces a reload of event data and ignores its result. The event is then incremented by
		// one only when the client is connected; otherwise nothing is counted.
		Games.Events.load(((NautilusCricket2014)activity).getApiClient(), true);

		try
		{
			if(((NautilusCricket2014)activity).getApiClient().isConnected())
			{
				Games.Events.increment(((NautilusCricket2014)activity).getApiClient(), type, 1);
			}
		}
		catch(Exception exception)
		{
			System.out.println("-- error while submitEvent(" + type + ") --");
			exception.printStackTrace();
		}
	}

	/********** Vodafone U ***********/
	public static void submitGoogleLeaderboardScoreToServer(String leaderboardId, final int timeSpan, final int maxResults, final String callbackId)
	{
		// Loads the top maxResults scores of a Google leaderboard and forwards them to the
		// server's leaderboard update API. 166 means the server accepted them. 165 covers a null
		// result, a non-OK status, an empty list, an exception and a server error. The toasts show
		// event-name strings followed by the time-span label.
		Games.Leaderboards.loadTopScores(((NautilusCricket2014)activity).getApiClient(), leaderboardId, timeSpan, LeaderboardVariant.COLLECTION_PUBLIC, maxResults, true)
			.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
				@Override
				public void onResult(Leaderboards.LoadScoresResult result)
				{
					String timeSpanType = "Daily";
					if(timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY)
						timeSpanType = "Weekly";
					else if(timeSpan == LeaderboardVariant.TIME_SPAN_ALL_TIME)
						timeSpanType = "Alltime";

					final JsonArray jsonArray = new JsonArray();
					try
					{
						if(result != null)
						{
							if(result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
							{
								LeaderboardScoreBuffer scoreBuffer = result.getScores();

								// Each row carries the leaderboard id, and LeaderBoardType holds
								// the raw timeSpan value, not the label.
								for(int i = 0; i < scoreBuffer.getCount(); ++i)
								{
									LeaderboardScore individualScore = scoreBuffer.get(i);

									JsonObject jsonElement = new JsonObject();
									jsonElement.addProperty("PlayerId", individualScore.getScoreHolder().getPlayerId());
									jsonElement.addProperty("GamerName", individualScore.getScoreHolder().getDisplayName());
									jsonElement.addProperty("LeaderBoardId", result.getLeaderboard().getLeaderboardId());
									jsonElement.addProperty("LeaderBoardType", timeSpan);

									jsonElement.addProperty("Score", individualScore.getDisplayScore());
									jsonElement.addProperty("DisplayRank", individualScore.getDisplayRank());
									jsonElement.addProperty("NumericRank", individualScore.getRank());
									jsonArray.add(jsonElement);
								}
								// The buffer is released after its data is copied, before the
								// server call.
								scoreBuffer.release();

								final String finalTimeSpanType = timeSpanType;
								if(jsonArray.size() > 0)
								{
									showToast("kEventVodafoneUGoogleLeaderboardSubmittingScore" + timeSpanType);
									// The whole array is the request body, without an enclosing
									// object.
									mobileClient.invokeApi("UpdateVodafoneULeaderBoard", jsonArray, new ApiJsonOperationCallback() {
										@Override
										public void onCompleted(JsonElement jsonElement, Exception exception, ServiceFilterResponse response)
										{
											if(exception != null)
											{
												handleCallBack(165, "", "", callbackId);
												showToast("kEventVodafoneUGoogleLeaderboardSubmitFailed " + finalTimeSpanType);
											}
											else
											{
												handleCallBack(166, "", "", callbackId);

												showToast("kEventVodafoneUGoogleLeaderboardSubmitSuccess " + finalTimeSpanType);
											}
										}
									});
								}
								else
								{
									handleCallBack(165, "", "", callbackId);

									showToast("kEventVodafoneUGoogleLeaderboardSubmitFailed " + timeSpanType);
								}
							}
							else
							{
								handleCallBack(165, "", "", callbackId);

								showToast("kEventVodafoneUGoogleLeaderboardSubmitFailed " + timeSpanType);
							}
						}
						else
						{
							handleCallBack(165, "", "", callbackId);

							showToast("kEventVodafoneUGoogleLeaderboardSubmitFailed " + timeSpanType);
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						handleCallBack(165, "", "", callbackId);

						showToast("kEventVodafoneUGoogleLeaderboardSubmitFailed " + timeSpanType);
					}
				}
			});
	}

	/**
	 * Shows the terms dialog on the UI thread. Back presses and outside touches cannot dismiss it.
	 * With okOnly, a single OK button closes it without a callback; otherwise ACCEPT reports 169
	 * and DECLINE 170.
	 */
	public static void showVodafoneEULA(final String callbackId, final boolean okOnly)
	{
		try
		{
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					if(okOnly)
					{
						new AlertDialog.Builder(activity)
							.setMessage(R.string.vodafoneu_eula_string)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i)
								{
									dialogInterface.dismiss();
								}
							})

							.setTitle("TERMS AND CONDITIONS FOR VODAFONE U GAME-A-THON")
							.setCancelable(false)
							.create()
							.show();
					}
					else
					{
						new AlertDialog.Builder(activity)
							.setMessage(R.string.vodafoneu_eula_string)
							.setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i)
								{
									dialogInterface.dismiss();
									handleCallBack(169, "", "", callbackId);
								}
							})
							.setNegativeButton("DECLINE", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
									handleCallBack(170, "", "", callbackId);
								}
							})

							.setTitle("TERMS AND CONDITIONS FOR VODAFONE U GAME-A-THON")
							.setCancelable(false)
							.create()
							.show();
					}

				}
			});
		}
		catch(Exception ex)
		{
			
		}
	}

	/********** Ended Vodafone U ***********/

	/* Native Android functionality */
	public static void signInExistingUser(final String callbackId, boolean googlePlusCheck)
	{
		// Resumes a previous sign-in. With googlePlusCheck, a user who is neither signed in nor a
		// guest is sent into Google sign-in and the method returns. Otherwise the stored login
		// type decides: 0 reports 2 at once, 1 restarts the Facebook session through fbLogin, 2
		// re-runs postGGPSSignin, and a guest or a signed-out user gets 3.
		if(googlePlusCheck)
		{
			// A signed-in user or a guest skips the Google prompt and falls through to the
			// login-type switch below.
			if(!userLoggedIn && loginType != 3)
			{
				callbackData = callbackId;

				googleGPSSignIn(callbackId);

				((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient().connect();

				return;
			}
		}

		if(userLoggedIn && loginType != -1)
		{
			if(loginType == 0)
			{
				handleCallBack(2, "", "", callbackId);
			}
			else if(loginType == 1)
			{
				fbLoginCallbackId = callbackId;
				fbLogin(callbackId);
			}
			else if(loginType == 2)
			{
				callbackData = callbackId;
				postGGPSSignin(callbackId);
			}
			else
			{
				handleCallBack(3, "", "", callbackId);
			}
		}
		else
		{
			handleCallBack(3, "", "", callbackId);
		}
	}

	/**
	 * Shows the Facebook requests dialog with the active session on the UI thread. As with the
	 * feed dialog, its result is shown only as a toast.
	 */
	public static void sendFacebookGameRequests()
	{
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
				Bundle params = new Bundle();
				params.putString("title", "Real Cricket\u2122 16 Invitation");
				params.putString("message", "Inviting you to try out Real Cricket! For all you cricket fans out there, Intensity of a Real Cricket game, now on your mobile!Welcome to the most authentic, complete and surreal Cricket experience for Android smartphones and tablets- Real Cricket");

				WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

					public void onComplete(Bundle values, FacebookException error)
					{

						if(error != null)
						{
							showToast("Request cancelled.");
						}
						else
						{
							final String requestId = values.getString("request");
							if(requestId != null)
							{
								showToast("Invitations to selected friends have been sent.");
							}
							else
							{
								showToast("Unable to communicate with server, please check your network connection and try again.");
							}
						}

					}

				}).build();

				requestsDialog.show();
			}
		});

	}

	/**
	 * Sends a text message with sent and delivery broadcasts, each shown as a toast by a one-shot
	 * receiver. 163 is queued as soon as SmsManager accepts the send, before the sent result
	 * arrives, so it means only that sending started. 164 means the send call threw.
	 */
	public static void sendSMS(String to, String message, final String callbackId)
	{
		try
		{

			String SENT = "SMS_SENT";
			String DELIVERED = "SMS_DELIVERED";

			// With request code 0 and fixed actions, every call gets the same pair of
			// PendingIntents back from the system.
			PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED), 0);

			// When the SMS has been sent
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context receiverContext, Intent intent)
				{
					// Both receivers serve this one message only, so each unregisters at its result.
					context.unregisterReceiver(this);
					switch(getResultCode())
					{
					case Activity.RESULT_OK:
						showToast("SMS to Vodafone was sent. Awaiting delivery status.");
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						showToast("SMS to Vodafone could not be sent. Error: Generic failure.");
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						showToast("SMS to Vodafone could not be sent. Error: No service.");
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						showToast("SMS to Vodafone could not be sent. Error: Null PDU.");
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						showToast("SMS to Vodafone could not be sent. Error: Radio off.");
						break;
					}
				}
			}, new IntentFilter(SENT));

			// When the SMS has been delivered
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context receiverContext, Intent intent)
				{
					context.unregisterReceiver(this);
					switch(getResultCode())
					{
					case Activity.RESULT_OK:
						showToast("SMS to Vodafone was successfully delivered.");
						break;
					case Activity.RESULT_CANCELED:
						showToast("SMS to Vodafone could not be delivered.");
						break;
					}
				}
			}, new IntentFilter(DELIVERED));

			SmsManager smsManager = SmsManager.getDefault();
			// The message goes out as a single text, and the two PendingIntents fire the receivers
			// registered above.
			smsManager.sendTextMessage(to, null, message, sentPI, deliveredPI);

			handleCallBack(163, "", "", callbackId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			handleCallBack(164, "", "", callbackId);
		}
	}

	public static void setWritablePath(String path)
	{
		writablePath = path;
	}

	/**
	 * Stores the lock flag that getLockGameForVersionCheck reads back; it reads false when never
	 * set.
	 */
	public static void setLockGameForVersionCheck(String version, boolean isLock)
	{
		SharedPreferences userPrefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPrefs.edit();
		editor.putBoolean("LockGameForVersionCheck", isLock);
		editor.commit();
	}

	/*************************** Common functions *****************************************/

	public static void showToast(final String message)
	{
		// Shows a long toast from any thread by posting it to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	private static void showDebuglog(String tag, String message)
	{
		if(debugEnabled)
		{
			Log.d(tag, message);
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled, with a single NEXT button, on the UI thread;
	 * okListener runs when NEXT is pressed.
	 */
	private static void showMessageOKCancel(final String message, final DialogInterface.OnClickListener okListener)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setMessage(message)
					.setPositiveButton("NEXT", okListener)
					.setCancelable(false)
					.create()
					.show();
			}
		});

	}

	/**
	 * Submits a score to a Google leaderboard, either as given or added to the player's current
	 * score for timeSpan. submitImmediate selects submitScoreImmediate, whose result is only
	 * logged; the plain submitScore call has no result. A non-OK load status submits nothing.
	 */
	public static void submitScore(final String leaderboardId,
			final float score, final int timeSpan,
			final boolean incrementScore,final boolean submitImmediate) {
		final GoogleApiClient googleApiClient = ((GoogleGPSBaseActivity) activity)
				.getGameHelper().getApiClient();
		try {
			showDebuglog(
					logTag,
					"[submitScore]: LEADERBOARD_ID: " + leaderboardId
							+ "\tScore: " + score + "\tIncrementScore: "
							+ incrementScore+"  submitImmediate"+submitImmediate);
			if (incrementScore) {
				// add the score to the player's current leaderboard score
				PendingResult<LoadPlayerScoreResult> pendingResult = Games.Leaderboards
						.loadCurrentPlayerLeaderboardScore(googleApiClient, leaderboardId, timeSpan, LeaderboardVariant.COLLECTION_PUBLIC);
				pendingResult
						.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

							@Override
							public void onResult(LoadPlayerScoreResult result) {
								if (null != result) {
									if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
										long currentScore = 0;
										if (result.getScore() != null) {
											currentScore = result.getScore().getRawScore();
										}
										// The score's fraction is dropped before it is added: a
										// current score of 120 plus 2.9 submits 122.
										currentScore += (long) score;
										if(!submitImmediate){
										Games.Leaderboards.submitScore(googleApiClient,
												leaderboardId, currentScore);
										}else{
											Games.Leaderboards.submitScoreImmediate(googleApiClient,
													leaderboardId, currentScore)
													.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {

														@Override
														public void onResult(
																SubmitScoreResult result) {
															if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
																showDebuglog(
																		logTag,
																		"[Success 111]: "
																				+ result.getStatus()
																						.getStatusMessage()
																				+ "   LEADERBOARD_ID: "
																				+ leaderboardId
																				+ "\tScore: "
																				+ score
																				+ "\tIncrementScore: "
																				+ incrementScore);
															} else {
																showDebuglog(
																		logTag,
																		"[failed 111]: "
																				+ result.getStatus()
																						.getStatusMessage()
																				+ "   LEADERBOARD_ID: "
																				+ leaderboardId
																				+ "\tScore: "
																				+ score
																				+ "\tIncrementScore: "
																				+ incrementScore);
															}
														}
											              });
										}
									}
								} else {
									showDebuglog(
											logTag,
											"[failed 333]: "
													+ result.getStatus().getStatusMessage()
													+ "   LEADERBOARD_ID: "
													+ leaderboardId
													+ "\tScore: "
													+ score
													+ "\tIncrementScore: "
													+ incrementScore);

								}
							}
						});
			} else {
				if(!submitImmediate){
					Games.Leaderboards.submitScore(googleApiClient, leaderboardId, (long)score);
				}else{
					Games.Leaderboards.submitScoreImmediate(googleApiClient, leaderboardId, (long)score).setResultCallback(
							new ResultCallback<Leaderboards.SubmitScoreResult>() {
								@Override
								public void onResult(SubmitScoreResult result) {
									if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
										showDebuglog(
												logTag,
												"[Success 222]: "
														+ result.getStatus().getStatusMessage()
														+ "   LEADERBOARD_ID: "
														+ leaderboardId
														+ "\tScore: " + score
														+ "\tIncrementScore: "
														+ incrementScore);
									} else {
										showDebuglog(
												logTag,
												"[failed 222]: "
														+ result.getStatus().getStatusMessage()
														+ "   LEADERBOARD_ID: "
														+ leaderboardId
														+ "\tScore: " + score
														+ "\tIncrementScore: "
														+ incrementScore);
									}
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds an int score to the player's all-time score and submits the sum without waiting for a
	 * result. A current 500 plus 20 submits 520. A failed load submits nothing.
	 */
	public static void submitScore2(final String leaderboardId,final int score) {
		final GoogleApiClient googleApiClient = ((GoogleGPSBaseActivity) activity)
				.getGameHelper().getApiClient();
		PendingResult<LoadPlayerScoreResult> pendingResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
				googleApiClient, leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);

		pendingResult.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

			@Override
			public void onResult(LoadPlayerScoreResult result) {
				showDebuglog(logTag, "loadPlayerScoreResult: " + result);

				if (null != result && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
					long currentScore = 0;
					
					if (result.getScore() != null) {
						currentScore = result.getScore().getRawScore();
						showDebuglog(logTag, "currentscore: " + currentScore);
					}
					
					currentScore += score;
					
					showDebuglog(logTag, "submitScore: " + currentScore);
					Games.Leaderboards.submitScore(googleApiClient, leaderboardId, currentScore);
				}
			}
		});
	}

	public static void submitScoreToGoogleLeaderboard() {
	}

	/**
	 * Unlocks the achievement through the activity's client; a failure, such as a disconnected
	 * client, is only logged.
	 */
	public static void unlockAchievement(String achievementId) {

		try {
			Games.Achievements.unlock(((NautilusCricket2014) activity).getApiClient(),
					achievementId);
		} catch (Exception e) {
			showDebuglog("unlock achievement", e.toString());
		}
	}

	/**
	 * Extracts every entry of path + zipName into path, checking each target with resolveZipEntry,
	 * then deletes the archive and returns true. An I/O error, including an entry that resolves
	 * outside path, returns false and keeps the archive. The delete goes through deleteFile, which
	 * resolves zipName against writablePath, not path.
	 */
	private static boolean unzip(final String path, final String zipName) {
		showDebuglog(logTag, "Unzipping File Started for: " + zipName);
		try {
			FileInputStream fis = new FileInputStream(path + zipName);
			ZipInputStream zis = new ZipInputStream(
					new BufferedInputStream(fis));
			ZipEntry entry;
			byte[] buffer = new byte[4096];
			int count;
			String filename;
			// Each file entry is copied in 4096-byte chunks until that entry's stream ends.
			while ((entry = zis.getNextEntry()) != null) {
				filename = entry.getName();
				File target = resolveZipEntry(path, filename);
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Parent directories of a file entry are not created here, so a file inside a
					// directory needs that directory's own entry to come first.
					FileOutputStream fos = new FileOutputStream(target);
					while ((count = zis.read(buffer)) != -1) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					zis.closeEntry();
				}
			}
			zis.close();

		} catch (IOException e) {
			e.printStackTrace();
			showDebuglog(logTag, "Unzipping File Failed for: " + zipName);

			return false;
		}
		showDebuglog(logTag, "File Deleted: " + zipName + "    HasDeleted"
				+ AzureManager.deleteFile(zipName));
		showDebuglog(logTag, "Unzipping File Success for: " + zipName);
		return true;
	}

	/**
	 * Rejects zip entries that would land outside the extraction directory. The base is the
	 * canonical parent of path + "x", so a path ending in a separator gives that directory itself.
	 * With path "/d/out/", the base is "/d/out"; entry "a/b.txt" resolves to "/d/out/a/b.txt" and
	 * passes, while "../b.txt" resolves to "/d/b.txt" and throws.
	 */
	private static File resolveZipEntry(final String path, final String filename)
			throws IOException {
		File parent = new File(path + "x").getParentFile();
		String basePath = (parent == null ? new File(".") : parent)
				.getCanonicalPath();
		File target = new File(path + filename);
		String targetPath = target.getCanonicalPath();
		// Comparing with basePath + separator stops a sibling such as "/d/outside" from passing as
		// a prefix of "/d/out".
		if (!targetPath.equals(basePath)
				&& !targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry outside target directory: "
					+ filename);
		}
		return target;
	}

	/**
	 * Updates a battle's status. A payload or winnerId of "na" leaves that field out of the
	 * request. A non-null reply is passed on raw with 173; a signed-out user, an error or a null
	 * body report 174.
	 */
	public static void updateAsynchronousBattleStatus(final String callBackId,
			int status, String battleId, String payload, String winnerId) {
		if (AzureManager.userId == "na") {
			AzureManager
					.handleCallBack(
							174,
							"Unable to communicate with server, please check your network connection and try again.",
							"", callBackId);
			return;
		}
		JsonObject table = new JsonObject();
		table.addProperty("UserId", AzureManager.userId);
		table.addProperty("BattleId", battleId);
		table.addProperty("Status", status);
		if (!"na".equals(payload))
			table.addProperty("PayloadResponse", payload);
		if (!"na".equals(winnerId))
			table.addProperty("WinnerId", winnerId);

		showDebuglog(logTag,
				"[UpdateAsyncronousBattleStatus] calling client api");
		AzureManager.mobileClient.invokeApi("UpdateAsyncronousBattleStatus",
				table, new ApiJsonOperationCallback() {

					@Override
					public void onCompleted(JsonElement json,
							Exception exception, ServiceFilterResponse serviceFilterResponse) {

						if (exception != null) {
							AzureManager
									.handleCallBack(
											174,
											"Unable to communicate with server, please check your network connection and try again.",
											"", callBackId);
							return;
						}

						if (json != null) { // received response from server
							try {
								AzureManager
										.handleCallBack(
												173,
												"", json.toString(), callBackId);
							} catch (Exception e) {
								e.printStackTrace();
								AzureManager
										.handleCallBack(
												174,
												"Unable to communicate with server, please check your network connection and try again.",
												"", callBackId);
							}
							return;
						}

						AzureManager
								.handleCallBack(
										174,
										"Unable to communicate with server, please check your network connection and try again.",
										"", callBackId);

					}
				});

	}

	/**
	 * Uploads the ChallengeModeUserData array taken from payload, given as
	 * {"ChallengeModeUserData":[...]}. The reply body is not read, so any completion without an
	 * exception reports 59, and errors or a signed-out user report 60.
	 */
	public static void updateChallengeModeData(String payload,
			final String callBackId) {
		if (userId == "na") {
			AzureManager.handleCallBack(
					60,
					"Unable to communicate with server, please check your network connection and try again.",
					"", callBackId);
			return;
		}
		JsonObject table = new JsonObject();
		table.addProperty("SenderId", userId);
		table.addProperty("SenderEntityId", entityId);
		// payload is parsed inline while the request is built, outside any try, so malformed input
		// throws to the caller.
		table.add(
				"ChallengeModeUserData",
				new Gson().fromJson(payload, JsonElement.class).getAsJsonObject()
						.getAsJsonArray("ChallengeModeUserData"));
		showDebuglog(logTag, "updateChallengeModeData rootObject: " + table);
		showDebuglog(logTag, "[updateChallengeModeData] calling client api");
		AzureManager.mobileClient.invokeApi("UpdateChallengeModeData",
				table, new ApiJsonOperationCallback() {

					@Override
					public void onCompleted(JsonElement json,
							Exception exception, ServiceFilterResponse serviceFilterResponse) {

						if (exception != null) {
							AzureManager
									.handleCallBack(
											60,
											"Unable to communicate with server, please check your network connection and try again.",
											"", callBackId);
							return;
						}

						try {
							AzureManager // Updated successfully
									.handleCallBack(
											59,
											"", "", callBackId);
						} catch (Exception e) {
							e.printStackTrace();
							AzureManager
									.handleCallBack(
											60,
											"Unable to communicate with server, please check your network connection and try again.",
											"", callBackId);
						}

					}
				});
	}

	public static void updateGooglePlayerId() {
	}

	/**
	 * Registers the current Google Play Games player id and name for the user. Success reports 168
	 * with the player id as payload, and errors report 167. If reading the player throws, the
	 * client is reconnected and no callback is made.
	 */
	public static void updateGooglePlayerId(final String callBackId,
			boolean showMessage) {

		try {

			GoogleApiClient googleApiClient = ((GoogleGPSBaseActivity) activity)
					.getGameHelper().getApiClient();
			// These calls read the current player from the client and throw when it is not
			// connected, which sends control to the catch.
			final String playerId = Games.Players.getCurrentPlayer(googleApiClient)
					.getPlayerId();
			final String playerName = Games.Players.getCurrentPlayer(googleApiClient)
					.getDisplayName();

			JsonObject table = new JsonObject();
			table.addProperty("PlayerId", playerId);
			table.addProperty("GooglePlayerName", playerName);
			table.addProperty("Id", userId);
			table.addProperty("EntityId", entityId);

			showDebuglog(logTag, "[updateGooglePlayerId] calling client api");
			AzureManager.mobileClient.invokeApi("UpdateGooglePlayerId",
					table, new ApiJsonOperationCallback() {

						@Override
						public void onCompleted(JsonElement json,
								Exception exception, ServiceFilterResponse serviceFilterResponse) {
							if (exception != null) {
								AzureManager
										.handleCallBack(
												167,
												"Unable to communicate with server, please check your network connection and try again.",
												"", callBackId);
							} else {
								AzureManager.handleCallBack(
										168,
										"", playerId, callBackId);
							}

						}

					});

		} catch (Exception ex) {
			((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient()
					.connect();
		}
	}

	/**
	 * Uploads the UserLeaderBoardStats array from UserLeaderBoardStats.dat to
	 * UpdateLeaderBoardAttributes3 and reports the ids the server returns as
	 * {"UpdateLeaderBoardStats":[{"id":...}]} with 23. An absent or unreadable file, an empty
	 * reply and errors all report 24.
	 */
	public static void updateLeaderBoardStats(final String callBackId) {
		try {
			File file = new File(AzureManager.writablePath
					+ "UserLeaderBoardStats.dat");
			// The file is read whole; if it is absent the stream throws, and the outer catch
			// reports 24.
			byte[] bytes = new byte[(int) file.length()];
			FileInputStream stream = new FileInputStream(file);
			stream.read(bytes);
			stream.close();
			String content = new String(bytes);
			JsonArray jsonArray = new Gson()
					.fromJson(content, JsonElement.class).getAsJsonObject()
					.get("UserLeaderBoardStats").getAsJsonArray();
			showDebuglog(logTag, "[updateLeaderBoardStats] calling client api");
			AzureManager.mobileClient.invokeApi("UpdateLeaderBoardAttributes3", jsonArray,
					new ApiJsonOperationCallback() {

						@Override
						public void onCompleted(JsonElement jsonElement, Exception exception, ServiceFilterResponse serviceFilterResponse) {

							if (exception != null) {
								showDebuglog(
										logTag,
										"[updateLeaderBoardStats] Exception: "
												+ exception
														.getLocalizedMessage());
								AzureManager
										.handleCallBack(
												24,
												"Unable to communicate with server, please check your network connection and try again.",
												"", callBackId);
								return;
							}

							if (jsonElement != null) {
								JsonArray jsonArray = jsonElement.getAsJsonArray();

								// An empty reply array counts as failure and reports 24.
								if (jsonArray.size() == 0) {
									showDebuglog(logTag,
											"[updateLeaderBoardStats] onFailure: "
													+ exception);
									AzureManager
											.handleCallBack(
													24,
													"Unable to communicate with server, please check your network connection and try again.",
													"", callBackId);
								} else {
									try {
										JSONArray resultArray = new JSONArray();
										for (int i = 0; i < jsonArray.size(); i++) {
											JsonObject jsonObject = jsonArray
													.get(i).getAsJsonObject();
											JSONObject object = new JSONObject();
											object.put("id", jsonObject.get("id")
													.getAsString());
											resultArray.put(object);
										}
										AzureManager
												.handleCallBack(
														23,
														"",
														new JSONObject().put(
																"UpdateLeaderBoardStats",
																resultArray)
																.toString(),
														callBackId);
										showDebuglog(
												AzureManager.logTag,
												"[updateLeaderBoardStats] kEventUpdateLeaderBoardStatsSuccess: ");

									} catch (Exception e) {
										showDebuglog(logTag,
												"[updateLeaderBoardStats] Exception: "
														+ e);
										AzureManager
												.handleCallBack(
														24,
														"Unable to communicate with server, please check your network connection and try again.",
														"", callBackId);
									}
								}
							} else {
								AzureManager
										.handleCallBack(
												24,
												"Unable to communicate with server, please check your network connection and try again.",
												"", callBackId);
							}
						}
					});
		} catch (Exception e) {
			showDebuglog(logTag, "[updateLeaderBoardStats] Exception: " + e);
			AzureManager
					.handleCallBack(
							24,
							"Unable to communicate with server, please check your network connection and try again.",
							"", callBackId);
		}
	}

	/**
	 * Uploads the file at path to blobName in the named container on a background task, and
	 * reports eventType + 1 or eventType + 2 with no payload; 30 gives 31 or 32. Unlike
	 * downloadBlob, path here is the full file path, and the network check always runs.
	 */
	public static void uploadBlob(final String containerName,
			final String path, final String blobName, final int eventType,
			final String callBackId) {
		showDebuglog(logTag, "[uploadBlob] containername: " + containerName);
		showDebuglog(logTag, "[uploadBlob] path: " + path);
		showDebuglog(logTag, "[uploadBlob] blobname: " + blobName);
		showDebuglog(logTag, "[uploadBlob] eventType: " + eventType);
		if (!isNetworkAvailable()) {
			AzureManager.handleCallBack((eventType + 2), "", "", callBackId);
			return;
		}
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					CloudBlobContainer container = com.microsoft.azure.storage.CloudStorageAccount
							.parse(context.getString(R.string.storage_connection_string))
							.createCloudBlobClient().getContainerReference(containerName);
					container.createIfNotExists();
					// uploadFromFile takes the whole path, and the blob is named blobName whatever
					// the file itself is called.
					container.getBlockBlobReference(blobName).uploadFromFile(path);
					showDebuglog(logTag, "[uploadBlob] success: eventType: "
							+ (eventType + 1) + "\tcallBackId: " + callBackId);
					AzureManager.handleCallBack((eventType + 1), "", "",
							callBackId);
				} catch (Exception e) {
					showDebuglog(logTag, "[uploadBlob] exception: "
							+ e.getLocalizedMessage());
					e.printStackTrace();
					AzureManager.handleCallBack((eventType + 2), "", "",
							callBackId);
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Bundles the engine preferences copy and the game save files into one archive under
	 * writablePath and uploads it. The archive and the blob are both named after fileName with
	 * .dat replaced by _temp.dat, so "user.dat" becomes "user_temp.dat". A zip failure reports
	 * eventType + 2 at once; otherwise uploadBlob reports the result with the same eventType.
	 */
	public static void uploadPersistentFilestoServer(final String path,
			String fileName, String containerName, final int eventType,
			String callBackId) {
		ArrayList<String> files = new ArrayList<String>();
		files.add(AzureManager.writablePath + "Cocos2dxPrefsFile.xml");
		files.add(AzureManager.writablePath + "levelStatFile");
		files.add(AzureManager.writablePath + "levelSaveFile");
		files.add(AzureManager.writablePath + "CLT20SaveFile");
		files.add(AzureManager.writablePath + "ENGT20SaveFile");
		files.add(AzureManager.writablePath + "AusT20SaveFile");
		files.add(AzureManager.writablePath + "ramslamSavedData");
		files.add(AzureManager.writablePath + "carribeanSavedData");
		files.add(AzureManager.writablePath + "t20RoadToWorldCupSavedData");
		files.add(AzureManager.writablePath + "TrmntFreeSaveFile");
		files.add(AzureManager.writablePath + "TrmntMstrSaveFile");
		files.add(AzureManager.writablePath + "TrmntKOSaveFile");
		files.add(AzureManager.writablePath + "realTourModeRMS");
		files.add(AzureManager.writablePath + "PSLSaveFile");// for PSL
		files.add(AzureManager.writablePath + "BPLSaveFile");// for BPL
		files.add(AzureManager.writablePath + "levelSaveFile_challenge_of_day");
		files.add(AzureManager.writablePath
				+ "levelStatFile_challenge_of_day");
		files.add(AzureManager.writablePath + "TourModeStatsConfigFile.dat");
		files.add(AzureManager.writablePath
				+ "rcpl_challenge_starsAndScoreForYear_File");
		files.add(AzureManager.writablePath + "VodafoneU_datafile");

		// add the level save data and star save data
		for (int i = 2008; i <= 2015; i++) {
			String fileName1 = "levelSaveFile_" + i;
			files.add(AzureManager.writablePath + fileName1);
			String fileName2 = "levelStatFile_" + i;
			files.add(AzureManager.writablePath + fileName2);
		}
		files.add(AzureManager.writablePath + "RoadToRCPLSaveFile_default");
		for (int i = 2008; i <= 2016; i++) {
			String fileName3 = "RoadToRCPLSaveFile_" + i;
			files.add(AzureManager.writablePath + fileName3);
		}
		files.add(AzureManager.writablePath + "RoadToRCPLSaveFile_auction");

		// zip the files into a "_temp" archive
		String tempFileName = AzureManager.writablePath
				+ fileName.replace(".dat", "_temp.dat");
		try {
			// Files that are not on disk are skipped by zip, so the archive holds only the saves
			// that exist.
			zip(files, tempFileName);
		} catch (Exception e) {
			e.printStackTrace();
			showDebuglog(logTag, "[uploadPersistentFilestoServer] exception: "
					+ e);
			AzureManager.handleCallBack((eventType + 2), "", "", callBackId);
			return;
		}

		AzureManager.uploadBlob(containerName, tempFileName,
				fileName.replace(".dat", "_temp.dat"), eventType, callBackId);
	}

	/**
	 * Writes JSON to writablePath + fileName, replacing any old content. With an empty field the
	 * object is written as it is; otherwise it is wrapped, so field A and {"x":1} give {A:
	 * [{"x":1}] }. Write errors are logged and can leave a partial or empty file. Callers in this
	 * class pass "" as field.
	 */
	private static void writeToFile(String fileName, String field,
			JSONObject jsonObject) {
		FileWriter fileWriter = null;
		String path = AzureManager.getWritablePath() + fileName;
		try {
			if (field == "") {
				fileWriter = new FileWriter(path);
				fileWriter.write(jsonObject.toString());
			} else {
				fileWriter = new FileWriter(path);
				fileWriter.write("{" + field + ": [" + jsonObject.toString()
						+ "] }");
			}
		} catch (IOException e) {
			showDebuglog(logTag, "[writeToFile] Error while writing file: "
					+ fileName);
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.flush();
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes each existing file in files into zipFile as a flat entry named after the part after
	 * the last "/", so "/a/b/levelSaveFile" becomes "levelSaveFile". The output stream is closed
	 * in finally even when a file fails, and each input is closed after its copy.
	 */
	public static void zip(ArrayList<String> files, String zipFile)
			throws IOException {
		BufferedInputStream origin = null;
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
		try {
			byte data[] = new byte[4096];

			for (int i = 0; i < files.size(); i++) {
				File file = new File(files.get(i));
				// Files that do not exist are skipped without error.
				if(file== null || (file!= null && file.exists()))
				{
					FileInputStream fi = new FileInputStream(files.get(i));
					origin = new BufferedInputStream(fi, 4096);

					try {
						ZipEntry entry = new ZipEntry(files.get(i).substring(
								files.get(i).lastIndexOf("/") + 1));
						out.putNextEntry(entry);
						int count;

						while ((count = origin.read(data, 0, 4096)) != -1) {
							out.write(data, 0, count);
						}
					} finally {
						origin.close();
					}
				}
			}
		} finally {
			out.close();
		}
	}
}
