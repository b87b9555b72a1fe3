package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.util.Log;
import com.facebook.Session;
import com.facebook.model.GraphUser;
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
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AzureManager {
	
	
	private static Activity activity;
	private static Context context;
	private static String writablePath;
	private static String accessToken;
	private static final String logTag = AzureManager.class.getSimpleName();
	private static JSONObject currentUserData = null;
	/**
	 * "na" marks that no user has logged in yet; createMobileServiceUser replaces it with the
	 * server's "uid".
	 */
	private static String userId = "na";
	/**
	 * Stays -1 until a login response is processed.
	 */
	private static int entityId = -1;
	private static String authKey = "";
	private static int loginType = -1;
	private static String lastResponse = "";
	private static String guestName = "";
	private static FacebookSessionStatusCallback facebookStatusCallback = new FacebookSessionStatusCallback();
	private static boolean debugEnabled = false;
	private static GLSurfaceView glSurfaceView;
    public static MobileServiceClient mobileClient;
    public static int defaultTimeout = 9999;
    
    public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
    public static String adsConfigData = "";
    public static String acknowledgeCallbackId = "";
 
    private static boolean fbLoginInProgress = false;
    
	/**
	 * These are implemented in native code and receive results from the Java side.
	 */
	public static native void callback(int eventType, String eventData,
			String data, String callbackId);
	public static native void callBackUserEconomyUpdation(int eventType, String eventData,
			String data, int userAccountType);
	public static native void callbackLeaderBoardResults(int eventType, String eventData, int totalUsersCount, int totalPagesCount, int currentPage, String mySelfProfileObject, String Profile1, String Profile2, String Profile3, String Profile4, boolean refreshUserSelectedTab);
	public static String callbackData;
	

	public static boolean canStartgame()
	{
		// The activity must be a NautilusCricket2014 instance, or this cast throws
		// ClassCastException.
		return ((NautilusCricket2014)activity).canStartGame();
		}
	
	public static void acknowledgeVodafoneUGift(final String sGiftId,
			final String callbackId) {
		// The gift id and callback id are also kept in statics, so they outlive this call.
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

									// Every returned element must carry an "id". If one is
									// missing, the exception handler reports failure 162.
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

	private static void cacheFacebookFriends(List<GraphUser> friends) {
		try {
			// A null or empty list returns early and leaves any earlier cached file untouched.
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
				// Each friend must have picture.data.url. If one does not, the outer handler
				// catches the exception and no file is written.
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

			FileWriter friendsFileWriter = null;
			try {
				// The FileWriter replaces any earlier contents of the cache file.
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

	public static void copySharedPrefsFilesToWritablePath() {
		try {
			String sPrefsFilePath = new File(context.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath()
					+ "/Cocos2dxPrefsFile.xml";
			File prefsFile = new File(sPrefsFilePath);
			if (prefsFile.exists()) {
				// The whole preferences file is read into a buffer sized from its current length.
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

	public static void createAsynchronousBattle(final String callbackId,
			final int iOpponentIdType, final String sOpponentId, final String sPayload,final String sCreatorFBDPID, final String sCreatorGoogleDPID) {

		// Before a login, userId holds "na". In that case event 172 is reported without contacting
		// the server.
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
								
								 String sResult = result.toString();
								 
								 // The server's JSON is handed on unchanged, as text.
								 AzureManager.handleCallBack(171, "", sResult, callbackId);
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
	
public static void fetchAsynchronousBattles(final String callbackId, final String sDate) {
		
		// Until a login succeeds, the failure event 177 is reported and no request is sent.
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

									// An empty list is reported as its own event (176) with no
									// data, which keeps it apart from the failure event 177.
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
											// Any field missing from a battle becomes "-", and a
											// missing status becomes 0, so every entry has the
											// same keys.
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
	
	public static boolean deleteFile(String sFileName) {
		boolean bDelete = false;
		try {
			// Returns false both when the file does not exist and when deletion throws.
			bDelete = new File(writablePath + sFileName).delete();
		} catch (Exception ex) {

		}
		return bDelete;
	}

	// iLoginType: 0 = custom login, 1 = Facebook, 2 = Google, 3 = guest
	static boolean createMobileServiceUser(JsonElement result, int iLoginType) {

		boolean bReturn = false;
		if (result == null) {
			return bReturn;
		}
		String sMobileServiceUserId = null;
		JsonObject obj = result
				.getAsJsonObject();
		// The "uid", "userId", "mobileServiceAuthenticationToken" and "userdatablobname" fields
		// are read without a null check. If one is absent, a NullPointerException is thrown, and
		// the JSONException handler below does not catch it.
		AzureManager.userId = obj.get("uid").getAsString();
		AzureManager.authKey = obj.get("userId").getAsString();
		// The static entityId falls back to -1 when the field is absent, but the cached profile
		// below falls back to 0.
		AzureManager.entityId = (obj.get("entityId") != null) ? obj.get("entityId")
				.getAsInt() : -1;
		AzureManager.loginType = iLoginType;

		SharedPreferences.Editor editor = context
				.getSharedPreferences(
						"PREFS_RC14FLAGSHIP_PRODUCTION",
						Activity.MODE_PRIVATE).edit();

		if (iLoginType == 0) {
			sMobileServiceUserId = obj.get("userId").getAsString();
		} else if (iLoginType == 1) {
			sMobileServiceUserId = obj.get("facebookid").getAsString();
		} else if (iLoginType == 2) {

			// For Google logins, the server's "userId" is also kept in lastResponse and saved as
			// the Google name preference.
			AzureManager.authKey = AzureManager.lastResponse = obj.get("userId")
					.getAsString();

			editor.putString("GOOGLE_NAME_RC14FLAGSHIP",
					AzureManager.lastResponse);

			sMobileServiceUserId = obj.get("googleid").getAsString();
		} else if (iLoginType == 3) {

			// Guest
			AzureManager.guestName = obj.get("guestname").getAsString();

			editor.putString("GUEST_NAME_RC14FLAGSHIP",
					AzureManager.guestName);

			sMobileServiceUserId = obj.get("userId").getAsString();
		}

		// The preferences are committed before the session user is set, so the saved names persist
		// even if a later step throws.
		editor.commit();

		// A login type outside 0 to 3 leaves sMobileServiceUserId null.
		MobileServiceUser usrAuth = new MobileServiceUser(sMobileServiceUserId);
		usrAuth.setAuthenticationToken(result.getAsJsonObject()
				.get("mobileServiceAuthenticationToken").getAsString());
		mobileClient.setCurrentUser(usrAuth);

		try {
			
			JSONObject userObj = new JSONObject();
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

			// The profile is written to disk and cached in memory before the auth info is saved.
			// True is returned only after all three steps have run.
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

	public static void customLogin(final String sUserName,
			final String sPassword, final String callbackId) {

		JsonObject obj = new JsonObject();
		obj.addProperty("username", sUserName);
		obj.addProperty("password", sPassword);
		obj.addProperty("Platform", "Android");

		// The push registration id is sent only when the activity has one.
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

							// When the server answered, its response body is passed on as the
							// error text instead of the generic message.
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
							// Success is reported only if createMobileServiceUser returns true. A
							// false result reports the same event 3 as a network failure.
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
	public static void deleteUserGifts(final String sGiftsInfo, final String callbackId) {

		JsonObject obj = new JsonObject();
		obj.addProperty("SenderId", userId);
		obj.addProperty("SenderEntityId", entityId);
		
		Gson gson = new Gson();
		// sGiftsInfo must be a JSON object holding a "GiftIds" array. It is parsed on the caller's
		// thread before any request is made, so bad input throws here instead of reporting event
		// 94.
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

								// An empty response array counts as a failure (94), not as zero
								// deletions.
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
		
	public static void downloadBlob(final String sContainerName,
			final String sPath, final String sBlobName, final int iEventType,
			final String callbackId, final boolean iConnectivityCheck) {

		showDebuglog(logTag, "[downloadBlob] containername: " + sContainerName);
		showDebuglog(logTag, "[downloadBlob] path: " + sPath);
		showDebuglog(logTag, "[downloadBlob] blobname: " + sBlobName);
		showDebuglog(logTag, "[downloadBlob] eventType: " + iEventType);

		// The connectivity check is optional. When it fails, the failure event (iEventType + 2) is
		// reported at once, on the caller's thread, and no task is started.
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

					String storageConnectionString = "DefaultEndpointsProtocol=https;AccountName=YOUR_STORAGE_ACCOUNT;AccountKey=YOUR_STORAGE_ACCOUNT_KEY";

					CloudStorageAccount account = CloudStorageAccount.parse(storageConnectionString);
					CloudBlobClient blobClient = account.createCloudBlobClient();
					CloudBlobContainer container = blobClient.getContainerReference(sContainerName);

					// The container is created if it does not exist, so a missing container does
					// not fail the call; only a missing blob does.
					container.createIfNotExists();
					CloudBlockBlob blob = container
							.getBlockBlobReference(sBlobName);
					// The file lands at sPath + sBlobName with nothing put between them, so sPath
					// must already end with a separator. For example, "/data/x/" and "a.dat" give
					// "/data/x/a.dat".
					blob.downloadToFile(sPath + sBlobName);

					AzureManager
							.showDebuglog(logTag,
									"[downloadBlob] success  blobname: " + sBlobName);

					// Results are reported as offsets from the caller's event type: iEventType + 1
					// on success and iEventType + 2 on failure. For example, 40 reports 41 or 42.
					// Both reports are made from the background thread, not the caller's thread.
					AzureManager.handleCallBack(iEventType + 1, "", sBlobName, callbackId);
				} catch (Exception e1) {
					AzureManager
							.showDebuglog(logTag,
									"[downloadBlob] success  blobname: " + sBlobName);
					AzureManager.showDebuglog(logTag, "[downloadBlob] exception " + e1.getLocalizedMessage());
					e1.printStackTrace();

					AzureManager.handleCallBack(iEventType + 2, "", sBlobName, callbackId);
				}
				return null;
			}

		};

		task.execute();
	}
		
	public static void facebookLogout() {

		Session session = Session.getActiveSession();

		// With no active session, a new one is created so its cached token information can still
		// be cleared.
		if (session == null) {
			session = new Session(activity);
		}

		session.closeAndClearTokenInformation();

		FacebookUser.getInstance().clear();

		SharedPreferences.Editor editor = context
				.getSharedPreferences(
						"PREFS_RC14FLAGSHIP_PRODUCTION",
						Activity.MODE_PRIVATE).edit();

		// This clears the whole preferences file, including the guest and Google names saved at
		// login.
		editor.clear();
		editor.commit();

	}
	
	private static void fbLogin(final String sAccessToken) {

		fbLoginInProgress = false;
		accessToken = sAccessToken;

		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			session = new Session(activity);
			Session.setActiveSession(session);
		}

		// A session is opened only while it is neither open nor closed. Any other state logs out
		// and reports event 7.
		if (!session.isOpened() && !session.isClosed()) {
			Session.OpenRequest openRequest = new Session.OpenRequest(activity);
			// The session callback receives the outcome of the open request; this method reports
			// nothing when the request is sent.
			openRequest.setPermissions(Arrays.asList("email",
					"public_profile", "user_friends"));
			openRequest.setCallback(facebookStatusCallback);
			session.openForRead(openRequest);
		} else {
			facebookLogout();
			// The access token is passed in the callback id position here.
			handleCallBack(7,"Unable to communicate with server, please check your network connection and try again.",	"", sAccessToken);
		}
	}
}
