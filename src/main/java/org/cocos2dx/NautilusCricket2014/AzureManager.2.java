package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder for the mobile service client and the current user's state, shared by every call.
 * invokeApi answers asynchronously, so results reach the caller through handleCallBack or
 * handleCallBackUserEconomy with a numeric code and a tag, not through return values.
 */
public class AzureManager {

	    public static MobileServiceClient mobileClient;
	    public static String sharedValue;
	    private static Activity activity;
	    private static Context context;
	    private static String writablePath;
	    private static final String logTag = AzureManager.class.getSimpleName();
	    private static JSONObject currentUserData = null;
	    /**
	     * "na" means no user is set. The methods that check for it fail at once instead of calling
	     * the server.
	     */
	    private static String userId = "na";
	    /**
	     * -1 until an entity is known. Methods that send EntityId send -1 as it stands.
	     */
	    private static int entityId = -1;
	    private static String pendingData = "";
	    private static int pendingIndex = -1;
	    private static String pendingMessage = "";
	    public static int limitValue = 9999;
	    public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
	    public static String configData = "";

	    /**
	     * @param currentRevision revision of the user data held by the client
	     * @param callbackTag tag handed back with the callback
	     */
	    public static void UpdateUserDataRevision(final int currentRevision, final String callbackTag) {
	        // Without a user id no request is made, and the caller gets 67 with the network
	        // message straight away.
	        if (AzureManager.userId != "na") {
	    		JsonObject rootObject = new JsonObject();
	    		rootObject.addProperty("Id", AzureManager.userId);
	    		// The Number cast selects the addProperty(String, Number) overload, so the
	    		// revision goes out as a JSON number and not as text.
	    		rootObject.addProperty("CurrentRevision", (Number) currentRevision);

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
	                        	   				// Missing flags get defaults: canUpdateFile false,
	                        	   				// so the local file is left alone, and
	                        	   				// newBlobRevision 0.
	                        	   				JsonObject userDataREvision = responseObject.getAsJsonObject();
	                        	  				JSONArray userDataRevision = new JSONArray();
	                        	  				JSONObject userDataRevisionObject = new JSONObject();
	                        	  				boolean canUpdateFile = false;
	                        		  			if(userDataREvision.get("canUpdateFile") != null){
	                        		  				canUpdateFile = userDataREvision.get("canUpdateFile").getAsBoolean();
	                        		  			}
	                        		  			userDataRevisionObject.put("canUpdateFile", canUpdateFile);

	                        		  			int newBlobRevision = 0;
	                        		  			if(userDataREvision.get("newBlobRevision") != null){
	                        		  				newBlobRevision = userDataREvision.get("newBlobRevision").getAsInt();
	                        		  			}
	                        		  			userDataRevisionObject.put("newBlobRevision",newBlobRevision);
	                        	  				// failureReason has no default. If it is absent or
	                        	  				// JSON null, getAsString throws, and the catch below
	                        	  				// reports 67 instead of 66.
	                        	  				userDataRevisionObject.put("failureReason", userDataREvision.get("failureReason").getAsString());

	                        	  				// The caller receives a one-element array, e.g.
	                        	  				// {"UserDataRevisionUpdationResponse":[{"canUpdateFile":true,"newBlobRevision":5,"failureReason":""}]}.
	                        	  				userDataRevision.put(userDataRevisionObject);

	                        	  				if(canUpdateFile==true)
	                        	  				{
	                        	  					showDebuglog(logTag,"[bCanUpdateFile]" + canUpdateFile);

	                    	                		// writablePath is joined without a separator, so it
	                    	                		// must already end with one. If the file does not
	                    	                		// exist, FileInputStream throws and the call ends
	                    	                		// with 67.
	                    	                		File mapFile = new File(writablePath + "GlobalConfiguration.dat");
	                    	                		byte[] mapBytes = null;
	                    	                		int size = (int) mapFile.length();
	                    	                		mapBytes = new byte[size];
	                    	                		FileInputStream in = new FileInputStream(mapFile);
	                    	                		in.read(mapBytes);
	                    	                		in.close();

	                    	                		// The bytes are decoded with the platform default
	                    	                		// charset.
	                    	                		String memberData = new String(mapBytes);

	                    	                		Gson gson = new Gson();
	                    	                		JsonElement responseElement = gson
	                    								.fromJson(memberData,
	                    										JsonElement.class);
	                    	                		JsonObject root = responseElement.getAsJsonObject();
	                    	                		// Only the first entry of the GlobalConfiguration
	                    	                		// array is used. An empty or missing array throws
	                    	                		// and ends with 67.
	                    	                		root = root.get("GlobalConfiguration").getAsJsonArray().get(0).getAsJsonObject();

	                    	                		// The configuration is rebuilt key by key with
	                    	                		// defaults: "-" for text, false for flags, 0 for
	                    	                		// numbers, except adTypeAndroid (1) and
	                    	                		// vodafoneUStatus (-1). Any key not listed here is
	                    	                		// dropped when the file is rewritten below.
	                    	                		JSONObject memberDataObject = new JSONObject();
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
	                    	                		// The revision comes from the server response, not
	                    	                		// from the stored file. The uploaded flag is always
	                    	                		// set true here.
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

													// videoAdsConfig is not copied into the rewritten
													// file; it lives only in shared preferences under
													// videoAdsConfigKey. getAsString needs a primitive,
													// so an object or array value throws and the call
													// ends with 67. This path uses activity, not
													// context, so both must be set.
													JsonElement videoAdsConfig = root.get("videoAdsConfig");
													if(videoAdsConfig!=null){
														SharedPreferences.Editor editor = activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit();
														showDebuglog(logTag,"videoAdsConfig: "+ videoAdsConfig);
														editor.putString(videoAdsConfigKey, videoAdsConfig.getAsString()).apply();
														editor.commit();
													}
													memberDataObject.put("googlePlayerID", (root.get("googlePlayerID")!=null? root.get("googlePlayerID").getAsString(): "-"));

													memberDataObject.put("vodafoneUStatus", (root.get("vodafoneUStatus") != null ? root.get("vodafoneUStatus").getAsInt() : -1));

													JsonElement vodafoneUTermsAndCondition = root.get("vodafoneUTermsAndCondition");
													// The value is embedded as raw text inside a one-key
													// JSON object string. It must therefore itself be
													// valid JSON for the stored string to parse later.
													// The result is stored as a string, not as a nested
													// object.
													memberDataObject.put("vodafoneUTermsAndCondition", (vodafoneUTermsAndCondition != null && vodafoneUTermsAndCondition.getAsString()!="-" ?
														"{ \"VodafoneUTermsAndConditions\":" +vodafoneUTermsAndCondition.getAsString()+ "}" : "-"));

													JSONArray memberDataArray = new JSONArray();
													memberDataArray.put(memberDataObject);

	                    	                		// Saving copy of configuration file
	                    	                		JSONObject writeConfigFile = new JSONObject();
	                    	                		writeConfigFile.put("GlobalConfiguration", memberDataArray);

	                    	                		// The server app version and ad types are mirrored
	                    	                		// into preferences, using the same defaults as the
	                    	                		// file copy, so readers of either source see the
	                    	                		// same values.
	                    	                		final SharedPreferences.Editor editor = context.getSharedPreferences(
	                    									"PREFS_RC14FLAGSHIP_PRODUCTION", 0)
	                    									.edit();
	                    	                		editor.putString("AppVersionOnServer", (root.get("appversion")!= null ? root.get("appversion").getAsString() : "-"));
	                    	                		editor.putInt("AdTypeAndroid", (root.get("adTypeAndroid")!= null ? root.get("adTypeAndroid").getAsInt() : 1));
													editor.putInt("AdTypeAndroid_4x", (root.get("adTypeAndroid_4x")!= null ? root.get("adTypeAndroid_4x").getAsInt() : 0));
	                    	                		editor.commit();

	                    	                		// The file is rewritten only after every field has
	                    	                		// been read. An exception anywhere above leaves the
	                    	                		// old file in place, though videoAdsConfig may
	                    	                		// already have been saved.
	                    	                		writeToFile("GlobalConfiguration.dat","", writeConfigFile);//configuration file
	                        	  				}

	                        	  				showDebuglog(AzureManager.logTag, "MobileServiceCommonDefines.kEventUserDataRevisionUpdatationSuccess error: " + new JSONObject().put("UserDataRevisionUpdationResponse",userDataRevision).toString());
	                        	  				// 66 is reported whether or not the file was
	                        	  				// updated. The caller must read canUpdateFile from
	                        	  				// the payload.
	                        	  				handleCallBack(66, "", new JSONObject().put("UserDataRevisionUpdationResponse",userDataRevision).toString(), callbackTag);

	                                       } catch (Exception error) {
	                                           // Any failure here, including file I/O and parsing
	                                           // of the stored configuration, is reported as the
	                                           // same network message with 67.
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
			// Same guard as the revision update. Failure here is 80, with -1 as the coin value.
			if (userId != "na") {
				JsonObject rootObject = new JsonObject();
				rootObject.addProperty("Id", userId);
				rootObject.addProperty("EntityId", (Number) entityId);

				Gson gson = new Gson();
				// jsonData must be a JSON object, e.g. {"BulkData":[...]}. It is parsed on the
				// caller's thread before any request, so malformed input throws to the caller and
				// never reaches the server. If BulkData is missing, it is sent as JSON null.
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
											handleCallBackUserEconomy(80, "Unable to communicate with server, please check your network connection and try again.", "", -1);
										} else {
											// A null response sends neither 79 nor 80.
											if (responseObject != null) {
												JsonObject root = responseObject.getAsJsonObject();
												showDebuglog(logTag, "[UpdateUserEconomy] resultRootObject: " + root);

												// If the array is missing, it is null here, and the
												// loop below throws inside the try, giving 80.
												JsonArray economyUpdationData = root.getAsJsonArray("economyUpdationData");
												int updatedCoins = 0;
												// updatedCoins defaults to 0 on success. Failure
												// paths pass -1.
												if(root.get("updatedCoins") != null){
													updatedCoins = root.get("updatedCoins").getAsInt();
												}
												try {
												JSONArray userCoins = new JSONArray();

												for (int i = 0; i < economyUpdationData.size(); i++) {
													JsonObject responseData = economyUpdationData.get(i).getAsJsonObject();
													JSONObject coinObject = new JSONObject();

													// Each entry keeps id (default "-") and updateType
													// (default 0).
													coinObject.put("id", responseData.get("id") != null ? responseData.get("id").getAsString() : "-");
													coinObject.put("updateType", responseData.get("updateType") != null ? responseData.get("updateType").getAsInt()	: 0);
													userCoins.put(coinObject);
												}
												// Payload example:
												// {"UserCoinsResponse":[{"id":"a1","updateType":2}]}.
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
			// There is no user id check here. With no user set, "na" and -1 are sent as they
			// stand.
			JsonObject rootObject = new JsonObject();
			rootObject.addProperty("Id", userId);
			rootObject.addProperty("EntityId", (Number) entityId);
			rootObject.addProperty("LoginType", (Number) type);

			showDebuglog(logTag,
					"[UpdateUserLoginGiftStatus] calling client api");
			mobileClient.invokeApi("UpdateUserLoginGiftStatus", rootObject,
					new ApiJsonOperationCallback() {
						@Override
						public void onCompleted(JsonElement responseObject, Exception exception,
								ServiceFilterResponse serviceFilterResponse) {
							if (exception != null) {
								showDebuglog(logTag,
										"[UpdateUserLoginGiftStatus] Error: "
												+ exception
														.getLocalizedMessage());
								 // Failure is 84 with empty message and payload.
								 handleCallBack(84, "", "", callBackTag);
							} else {
								// When no profile is loaded, the server update still happens, but
								// no callback follows.
								if (currentUserData != null) {
									try {
										JsonObject root = responseObject.getAsJsonObject();
										// The server echoes the login type. 1, 2 and 4 set their
										// reward flags. Any other value except -1 still re-saves
										// the profile unchanged. A missing or -1 type skips
										// saving, but 83 is still reported.
										int val = (root.get("loginType") != null ? root.get("loginType").getAsInt() : -1);
										if (val != -1) {
										if (val == 1) {
											// Only the first UserProfile entry is changed, in
											// place. A missing array or entry throws
											// JSONException, which leaves the call without a
											// callback.
											currentUserData.getJSONArray(
													"UserProfile").getJSONObject(0).put("isFBRewardGiven", true);
										} else if (val == 2) {
											currentUserData
													.getJSONArray("UserProfile").getJSONObject(0).put("isGoogleRewardGiven", true);
										} else if (val == 4) {
											currentUserData
													.getJSONArray("UserProfile").getJSONObject(0).put("isWelcomeGiftGiven", true);
										}

										// The profile is saved to both preferences and
										// UserProfile.dat so the two copies stay the same.
										SharedPreferences.Editor editor = context.getSharedPreferences(
															"PREFS_RC14FLAGSHIP_PRODUCTION", 0)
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
	    	    // Id carries the caller's appRequestData, and the current user is the sender.
	    	    // There is no user id check, so "na" and -1 may be sent.
	    	    JsonObject rootObject = new JsonObject();
				rootObject.addProperty("Id", appRequestData);
				rootObject.addProperty("SenderId", userId);
				rootObject.addProperty("SenderEntityId", (Number) entityId);

				showDebuglog(logTag, "acknowledgeContestUserGifts rootObject: " + rootObject);
	            showDebuglog(AzureManager.logTag, "[acknowledgeContestUserGifts] calling client api");
	            AzureManager.mobileClient.invokeApi("AcknowledgeContestUserGifts", rootObject, new ApiJsonOperationCallback() {
	                public void onCompleted(JsonElement responseObject, Exception exception, ServiceFilterResponse serviceFilterResponse) {
	                    if (exception != null) {
	                        handleCallBack(119, "Unable to communicate with server, please check your network connection and try again.", "", callbackTag);
	                    } else {
	                        try {
	                            // The response must be an array whose elements all have "id".
	                            // Otherwise the catch reports 119. An empty array gives 118 with
	                            // {"AcknowledgeContestUserGifts":[]}.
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
	            // There is no user id check here either, so an unset user goes out as "na" and -1.
	            JsonObject rootObject = new JsonObject();
				rootObject.addProperty("SenderId", userId);
				rootObject.addProperty("SenderEntityId", (Number) entityId);

				Gson gson = new Gson();
				// userGiftIds must look like {"GiftTransactionsSendeeData":[...]}. It is parsed
				// synchronously, so bad input throws to the caller before any request. The array
				// is forwarded under the key SendeeData.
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
	                            // As above, each element needs "id". Results arrive as
	                            // {"AcknowledgedUserGifts":[{"Id":"..."}]} with 57, and failures
	                            // as 58.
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
}
