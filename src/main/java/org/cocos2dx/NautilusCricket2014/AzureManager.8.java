package org.cocos2dx.NautilusCricket2014;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API handler class for the calls to the mobile service.
 *
 */

public class AzureManager {

    // Activity hosting the game
    private static Activity activity;

    // Mobile Service Client reference
    public static MobileServiceClient mobileClient;

	private static Context context;

	private static String writablePath;

	/**
	 * Copies the external prefs copy over the app's shared_prefs file. The target is truncated and
	 * rewritten. A missing source file or any I/O error is only logged, and the existing prefs
	 * then stay unchanged.
	 */
	public static void overWriteUserPersistentFiles(){
		showDebuglog(logTag, "overWriteUserPersistentFiles");
		try {
		    String applicationRootPath = new File(context.getApplicationInfo().dataDir,"shared_prefs").getAbsolutePath();
		    applicationRootPath += "/Cocos2dxPrefsFile.xml";
		    // writablePath is joined with no separator, so it must already end with one.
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


	private static final String logTag = AzureManager.class.getSimpleName();

	private static JSONObject currentUserData = null;
	private static String userId = "na";
	private static int entityId = -1;
	private static String authKey = "";

	private static boolean userLoggedIn = false;
	private static int loginType = -1;
	private static String lastResponse = "";
	private static String guestName = "";

	private static FacebookSessionStatusCallback facebookStatusCallback = new FacebookSessionStatusCallback();

	public static int defaultTimeout = 9999;

	public static String adsConfigData = "";

	public static String appConfigData = "";



	/**
	 * Reports 100 with an EventParticipantsResponse payload on success. It reports 101 on any
	 * exception, a null result or a parse error.
	 */
	public static void participateUserToEvent(String callbackId, final boolean staging) {
		JsonObject rootObject = new JsonObject();

		rootObject.addProperty("Id", userId);
		rootObject.addProperty("EntityId", entityId);

		final String callbackIdReference = callbackId;

		String apiURL = "ParticipateUserToEvent";
		// The staging flag changes only the API name, and the request body stays the same.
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

							JSONArray root1 = new JSONArray();
							JSONObject rt1 = new JSONObject();
							// Missing fields fall back to "na" or false rather than failing, so
							// the callback still gets a complete object.
							rt1.put("eventId", eventParticipantsResponse.get("eventId") != null ? eventParticipantsResponse.get("eventId").getAsString() : "na");
							rt1.put("isEnrolled",  eventParticipantsResponse.get("isEnrolled") != null ? eventParticipantsResponse.get("isEnrolled").getAsBoolean() : false);
							rt1.put("responseSummary",  eventParticipantsResponse.get("responseSummary") != null ? eventParticipantsResponse.get("responseSummary").getAsString() : "na");

							// The single response object is wrapped in a one-element array under
							// EventParticipantsResponse.
							root1.put(rt1);

							JSONObject rootElement = new JSONObject().put("EventParticipantsResponse", root1);

							showDebuglog(logTag, "EventParticipantsResponse: " + rootElement.toString());

							handleCallBack(100, "", new JSONObject().put("EventParticipantsResponse", root1).toString(), callbackIdReference);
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
		// The chosen account comes back to the activity's result handler under request code 1000.
		// Only Google accounts are offered.
		activity.startActivityForResult(intent, 1000);
	}

	public static void postFacebookLogin(JSONObject data, String callbackId) {
		// An existing session of loginType 1 answers 6 immediately with no server call.
		if (userLoggedIn && loginType == 1) {
			// User already logged in.
			handleCallBack(6, "", "", callbackId);
		} else {
			JsonObject rootObject = new JsonObject();
			try {
				// Every key read here must be present in data. A missing one throws JSONException
				// and reports 7 without any request being sent.
				rootObject.addProperty("Emailid", data.getString("email"));
				rootObject.addProperty("Uid", data.getString("id"));
				rootObject.addProperty("Username", data.getString("name"));
				rootObject.addProperty("Firstname", data.getString("first_name"));
				rootObject.addProperty("Lastname", data.getString("last_name"));
				rootObject.addProperty("Gender", data.getString("gender"));
				rootObject.addProperty("Locale", data.getString("locale"));
				// For loginType 3 the current userId is sent as GuestGuid. Otherwise "na" is sent.
				rootObject.addProperty("IsGuestUser",  loginType == 3 ? true : false);
				rootObject.addProperty("GuestGuid",  loginType == 3 ? userId : "na");

				rootObject.addProperty(
						"Url",
						String.format(
								"http://graph.facebook.com/%1$s/picture?type=square&&width=150&&height=150",
								data.getString("id")));
				rootObject.addProperty("Platform", "Android");
				// The host activity must be a NautilusCricket2014 or this cast throws. The push id
				// is added only when one exists.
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
								// A server error passes the response body as the message, and with
								// no response the generic text is used instead.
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



	// Callback id of the pending Google sign-in
	public static String callbackData;

	public static void postGGPSSignin(String callbackId) {
		((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient().connect();
		// Kept in a static field so a restarted sign-in can reuse the same callback id.
		callbackData = callbackId;

		showDebuglog(logTag, "Invoking GoogleLogin API");


		GoogleApiClient gPlayClient = ((GoogleGPSBaseActivity) activity)
				.getGameHelper().getApiClient();

		// Age and gender analytics; failures are ignored.
		try {
			Person person = Plus.PeopleApi.getCurrentPerson(gPlayClient);
			if (person != null) {
				int gender =  person.h();
				String birthDate = person.f();
				if(birthDate != null) {
					// Needs a birth date of at least four characters that starts with a numeric
					// year. Any parse failure goes to the empty catch below, which also skips the
					// gender event.
					String hisYear = birthDate.substring(0, 4).toString();
					int hisYearInt = Integer.parseInt(hisYear);
					// This is a calendar-year difference, not an exact age. For example, a birth
					// year 30 below the current year gives 30, which falls in "25-34".
					int iBirthYear = Calendar.getInstance().get(Calendar.YEAR) - hisYearInt;

					// A difference of 0 or 1 sends no age event, and every value from 2 to 24 is
					// reported as "18-24".
					if(iBirthYear > 1) {
						if(iBirthYear < 25) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "18-24");
						}else if(iBirthYear < 35) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "25-34");
						}else if(iBirthYear < 45) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "35-44");
						}else if(iBirthYear >= 45) {
							NautilusCricket2014.sendGameEventState("USER DETAILS", "AGE", "45-45+");
						}
					}

				}
				// A value of 0 maps to MALE and 1 to FEMALE. Every other value is reported as
				// OTHER.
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

		// loginType 2 is the value this method passes to createMobileServiceUser, so an existing
		// session of that type answers 8 at once with no server call.
		if (userLoggedIn && loginType == 2) {
			// User already logged in.
			handleCallBack(8, "", "", callbackId);
		} else {
			Person currentPerson;
			try {
				currentPerson = Plus.PeopleApi.getCurrentPerson( gPlayClient);
			} catch (Exception ex) {
				((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient().connect();
				// Reconnects and restarts the whole sign-in with the saved callbackData, so
				// callbackData must be set before this point.
				postGGPSSignin(callbackData);
				return;
			}

			if (currentPerson != null) {
				try {
					JSONArray rootArray = new JSONArray();
					JSONObject dataObj = new JSONObject();

					String email = "";
					String googlePlayerId = "";
					String googlePlayerName = "";
					try {
						email = Plus.AccountApi.getAccountName( gPlayClient);
						googlePlayerId = Games.o.b( gPlayClient).b();
						googlePlayerName = Games.o.b( gPlayClient).c();
					}catch (Exception ex) {
						showDebuglog(logTag, "[postGGPSSignin] Error 1: " + ex.getLocalizedMessage());

						// On API 23 and above a missing GET_ACCOUNTS grant makes the method ask
						// for it and return without calling handleCallBack. On older releases, or
						// when the grant is present, sign-in goes on with the email and player
						// fields left empty.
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
					dataObj.put("id", currentPerson.i());
					dataObj.put("name",
							currentPerson.g());
					dataObj.put("gender", currentPerson.h());
					dataObj.put("locale",
							currentPerson.k());
					dataObj.put("url",
							currentPerson.j().f());
					dataObj.put("url",
							currentPerson.j().f());

					dataObj.put("googlePlayerId", googlePlayerId);
					dataObj.put("googlePlayerName", googlePlayerName);
					rootArray.put(dataObj);

					JSONObject rootElement = new JSONObject().put(
							"googleUserData", rootArray);
					// The Google data is written to disk before the login request, so the file
					// exists even if the server call fails.
					writeToFile("GoogleUserdata.dat", "", rootElement);
					showDebuglog(logTag, "[postGMSSignin] rootArray: "
							+ new JSONObject().put("googleUserData",
									rootArray).toString());

					JsonObject rootObject = new JsonObject();

					try {

						rootObject.addProperty("Emailid", dataObj.getString("email"));
						rootObject.addProperty("Uid", dataObj.getString("id"));
						rootObject.addProperty("Username", dataObj.getString("name"));
						rootObject.addProperty("Gender", dataObj.getString("gender"));
						rootObject.addProperty("Locale", dataObj.getString("locale"));
						rootObject.addProperty("IsGuestUser", loginType == 3 ? true : false);
						rootObject.addProperty("GuestGuid", loginType == 3 ? userId : "na");
						rootObject.addProperty("Url", dataObj.getString("url"));
						rootObject.addProperty("Platform", "Android");
						if (((NautilusCricket2014) activity).getPushRegistrationId() != null) {
							rootObject.addProperty("PushRegistrationId", ((NautilusCricket2014) activity).getPushRegistrationId());
						}

						// Sent as empty strings when the account lookup above failed on a device
						// where the permission is not missing.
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
									// A server error sends the response body as the message, and a
									// transport failure with no response sends the generic text.
									// Both report code 9.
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



	private static boolean fbLoginInProgress = false;
	private static String pendingToken = "";

	public static void postOnFaceBookWall(final String message) {
		// The message is kept in pendingToken and fbLoginInProgress is set before any session
		// work.
		pendingToken = message;

		fbLoginInProgress = true;

		// start Facebook Login
		Session session = Session.getActiveSession();
		// A missing or closed session is replaced with a new one, which starts unopened.
		if (session == null || session.isClosed()) {
			session = new Session(activity);
			Session.setActiveSession(session);
		}
		// If a login has to be started, this call opens it with read permissions and shows no
		// dialog.
		if (!session.isOpened() && !session.isClosed()) {
			Session.OpenRequest request = new Session.OpenRequest(activity);

			request.setPermissions(Arrays.asList("email", "public_profile",
					"user_friends"));
			request.setCallback(facebookStatusCallback);
			session.openForRead(request);
		} else {
			// The feed dialog is a UI component, so it is built and shown on the UI thread.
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
									if (error != null) {
										showToast("Post cancelled.");
									} else {
										String postId = values.getString("request");
										if (postId != null) {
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
	public static void registerFriendRequests(final String sendeeList, int soucreCode, final int baseCode, String callbackId) {
		// input data
		try {
			// sendeeList must be a JSON object holding a "FriendRequest" array. Bad input throws
			// here and reports baseCode + 2 before any request is made.
			JsonArray arrRequests = new Gson().fromJson(sendeeList, JsonElement.class).getAsJsonObject().getAsJsonArray("FriendRequest");


			JsonObject rootObject = new JsonObject();
			rootObject.addProperty("SenderId", userId);
			rootObject.addProperty("SenderEntityId", entityId);
			// soucreCode is sent as the Status field.
			rootObject.addProperty("Status", soucreCode);
			rootObject.add("SendeeData", arrRequests);

			showDebuglog(logTag, "registerFriendRequests rootObject: " + rootObject);

			final String callbackIdReference = callbackId;
			showDebuglog(logTag, "[registerFriendRequests] calling client api");
			mobileClient.invokeApi("RegisterUserRelations", rootObject,
					new ApiJsonOperationCallback() {

						@Override
						public void onCompleted(JsonElement result,
											   Exception exception, ServiceFilterResponse response) {
							// Result codes are relative to the caller's base. For example,
							// baseCode 20 gives 21 on success and 22 on failure.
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
										// Each element must be an object with an integer entityId,
										// otherwise the catch below reports baseCode + 2. This
										// local variable shadows the static entityId field.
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

		JsonObject rootObject = new JsonObject();
		rootObject.addProperty("username", userName);
		rootObject.addProperty("password", password);
		rootObject.addProperty("emailid", emailId);
		rootObject.addProperty("fullname", fullName);
		// The guest fields follow the same loginType 3 rule as the social logins.
		rootObject.addProperty("IsGuestUser",  loginType == 3 ? true : false);
		rootObject.addProperty("GuestGuid",  loginType == 3 ? userId : "na");

		final String callbackIdReference = callbackId;
		showDebuglog(logTag, "[registerNewUser] calling cleint api");
		mobileClient.invokeApi("CustomRegistration",
				rootObject, new ApiJsonOperationCallback() {

					@Override
					public void onCompleted(JsonElement result,
							Exception exception, ServiceFilterResponse response) {
						// Reports 0 on success and 1 on failure. Success does not create a mobile
						// service user or change the login state.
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
	 * Each delete result is logged, and a file that does not exist only logs its result.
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


		// The bounds are inclusive. This covers 8 years, so 16 level files are deleted.
		for (int i = 2008; i <= 2015; i++) {
			deleteFile("levelSaveFile_" + i);
			deleteFile("levelStatFile_" + i);
		}

		deleteFile("RoadToRCPLSaveFile_default");
		// This covers 9 years and the files are deleted without logging. The default file above is
		// deleted separately.
		for (int i = 2008; i <= 2016; i++) {
			deleteFile("RoadToRCPLSaveFile_" + i);
		}

		showDebuglog(logTag, "File Deleted BPLSaveFile: " + deleteFile("RoadToRCPLSaveFile_auction"));
	}





	/**
	 * max must be at least min, otherwise nextInt throws. For example, randInt(3, 5) draws
	 * nextInt(3), which gives 0 to 2, then adds 3 to give 3 to 5.
	 */
	public static int randInt(int min, int max) {
		Random rand = new Random();
		int randomNum = rand.nextInt((max - min) + 1) + min;

		return randomNum;
	}




	/**
	 * Reports 128 once the server call succeeds and 129 on any exception. The response body is not
	 * read.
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


}
