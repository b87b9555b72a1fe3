package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class AzureManager
{

	public static MobileServiceClient mobileClient;

	private static Context context;
	private static Activity activity;
	private static String writablePath;
	private static String accessToken;
	private final static String logTag = AzureManager.class.getSimpleName();
	private static JSONObject currentUserData = null;
	public static String callbackData;

	private static String userId = "na";
	private static int entityId = -1;
	private static String authKey = "";
	private static boolean userLoggedIn = false;
	private static int loginType = -1;
	private static String lastResponse = "";
	private static String guestName = "";
	private static FacebookSessionStatusCallback facebookStatusCallback = new FacebookSessionStatusCallback();

	private static boolean debugEnabled = false;

	// startActivityForResult request codes
	public static int defaultTimeout = 9999;
	public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
	public static String adsConfigData = "";
	public static String additionalConfigData = "";

	/************* Scheduler ******************************************************************************************************/

	private static List<LeaderBoardData> leaderBoardEntries = new ArrayList<LeaderBoardData>();
	private static List<String> queuedMessages = new ArrayList<String>();

	/**
	 * Starts a Timer that runs at once and then every 30 seconds. Each run first drops the entries
	 * sent by the previous run, then sends up to two more from leaderBoardEntries. Each call makes
	 * a new Timer, so a second call runs a second schedule over the same two lists.
	 */
	public static void scheduleGoogleLeaderboard()
	{
		Timer timerGoogleLeaderboardSS = new Timer();
		timerGoogleLeaderboardSS.scheduleAtFixedRate(new TimerTask() {
			public void run()
			{
				// drop the entries that were submitted in the previous run
				{
					// An entry leaves the list only on the run after the one that sent it,
					// whatever the result of that submission, so an entry is never sent twice.
					for(Iterator<LeaderBoardData> iterator = leaderBoardEntries.iterator(); iterator.hasNext();)
					{
						LeaderBoardData leaderBoardData = iterator.next();
						for(String queuedMessage: queuedMessages)
						{
							if(queuedMessage.equals(leaderBoardData.uniqueIdentifier))
							{
								// Removal goes through the iterator so the list can shrink while
								// it is being walked.
								iterator.remove();

							}
						}
					}

					// Cleared after the sweep so each run matches only the identifiers sent by the
					// run just before it.
					queuedMessages.clear();
				}

				// submit at most two entries per run
				int count = 0;
				Iterator<LeaderBoardData> i = leaderBoardEntries.iterator();
				// Two entries per run: with five entries queued, the first two go at 0 s, the next
				// two at 30 s and the last at 60 s.
				while(i.hasNext() && count != 2)
				{
					count++;
					LeaderBoardData leaderBoardData = i.next();
					String uniqueId = leaderBoardData.uniqueIdentifier;
					String LEADERBOARD_ID = leaderBoardData.leaderboardId;
					final float score = leaderBoardData.score;
					final int timeSpan = leaderBoardData.timeSpan;
					final boolean incrementScore = leaderBoardData.incremenentScore;
					final boolean submitImmediate = leaderBoardData.submitImmediately;

					showDebuglog(logTag, "Submitting Score for:   LEADERBOARD_ID: " + LEADERBOARD_ID + "\tScore: " + score + "\tIncrementScore: " + incrementScore + "\tSubmitImmediate: " + submitImmediate);

					// The timer thread casts activity to GoogleGPSBaseActivity, so activity must
					// be one before the first run.
					GoogleApiClient apiClient = ((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient();

					try
					{
						final String finalUniqueId = uniqueId;
						final String finalLEADERBOARD_ID = LEADERBOARD_ID;
						// The identifier is recorded before any call, so the entry is dropped next
						// run even if a call below throws into the catch.
						queuedMessages.add(finalUniqueId);

						// Increment mode adds score to the value loaded into prevScore and submits
						// the sum; otherwise score itself is submitted.
						if(incrementScore)
						{
							Games.Leaderboards.loadCurrentPlayerLeaderboardScore(apiClient, finalLEADERBOARD_ID, timeSpan, 0)
								.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
									@Override
									public void onResult(Leaderboards.LoadPlayerScoreResult result)
									{
										// prevScore starts at 0, so when result.getScore() is null the
										// submitted value is just score truncated.
										long prevScore = 0;
										if(result != null)
										{
											if(result.getStatus().getStatusCode() == 0)
											{
												if(result.getScore() != null)
												{
													prevScore = result.getScore().getRawScore();
												}

												// The float sum is truncated after adding. For
												// example, a stored 120 plus 35.7 gives 155.7, which
												// is submitted as 155.
												prevScore = (long) (prevScore + score);

												// Only the submitImmediate branch observes and logs
												// the outcome; the other form's result is not
												// checked here.
												if(!submitImmediate)
												{
													Games.Leaderboards.submitScore(apiClient, finalLEADERBOARD_ID, prevScore);
												}
												else
												{
													Games.Leaderboards.submitScoreImmediate(apiClient, finalLEADERBOARD_ID, prevScore).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
														@Override
														public void onResult(Leaderboards.SubmitScoreResult result)
														{
															if(result.getStatus().getStatusCode() == 0)
															{
																showDebuglog(logTag, "[Success 111]: " + result.getStatus().getStatusMessage() + "   LEADERBOARD_ID: " + finalLEADERBOARD_ID + "\tScore: " + score + "\tIncrementScore: " + incrementScore);
															}
															else
															{
																showDebuglog(logTag, "[failed 111]: " + result.getStatus().getStatusMessage() + "   LEADERBOARD_ID: " + finalLEADERBOARD_ID + "\tScore: " + score + "\tIncrementScore: " + incrementScore);
															}
														}
													});
												}
											}
										}
										else
										{
											showDebuglog(logTag, "[failed 333]: " + result.getStatus().getStatusMessage() + "   LEADERBOARD_ID: " + finalLEADERBOARD_ID + "\tScore: " + score + "\tIncrementScore: " + incrementScore);
										}
									}
								});
						}
						else
						{
							if(!submitImmediate)
							{
								// The cast truncates toward zero, so 99.9 is submitted as 99.
								Games.Leaderboards.submitScore(apiClient, finalLEADERBOARD_ID, (long) score);
							}
							else
							{
								Games.Leaderboards.submitScoreImmediate(apiClient, finalLEADERBOARD_ID, (long) score).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
									@Override
									public void onResult(Leaderboards.SubmitScoreResult result)
									{
										if(result.getStatus().getStatusCode() == 0)
										{
											showDebuglog(logTag, "[Success 222]: " + result.getStatus().getStatusMessage() + "   LEADERBOARD_ID: " + finalLEADERBOARD_ID + "\tScore: " + score + "\tIncrementScore: " + incrementScore);
										}
										else
										{
											showDebuglog(logTag, "[failed 222]: " + result.getStatus().getStatusMessage() + "   LEADERBOARD_ID: " + finalLEADERBOARD_ID + "\tScore: " + score + "\tIncrementScore: " + incrementScore);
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
		// Set before writing, so the stored USERLOGGEDIN flag is always true. userId, loginType
		// and entityId are written as they stand, defaults included ("na", -1, -1).
		userLoggedIn = true;
		SharedPreferences userPrefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPrefs.edit();
		editor.putString("UID_RC14FLAGSHIP", user.getUserId());
		editor.putString("TKN_RC14FLAGSHIP", user.getAuthenticationToken());
		editor.putString("USER_GUID_RC14FLAGSHIP", userId);
		editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", userLoggedIn);
		editor.putInt("USER_TYPE_RC14FLAGSHIP", loginType);
		editor.putInt("USER_ENTITY_ID_RC14FLAGSHIP", entityId);

		// Only login type 2 stores lastResponse as the Google name, and only type 3 stores the
		// guest name.
		if(loginType == 2)
			editor.putString("GOOGLE_NAME_RC14FLAGSHIP", lastResponse);
		else if(loginType == 3)
			editor.putString("GUEST_NAME_RC14FLAGSHIP", guestName);

		editor.putBoolean(FacebookUser.getLoggedInKey(), FacebookUser.getInstance().isLoggedIn());

		if(FacebookUser.getInstance().getCurrentGraphUser() != null)
			editor.putString(FacebookUser.getCurrentFbUserKey(), FacebookUser.getInstance().getCurrentGraphUser().getInnerJSONObject().toString());

		if(FacebookUser.getInstance().getFriends() != null)
			editor.putStringSet(FacebookUser.getFriendsKey(), FacebookUser.getInstance().getFriendsJsonSet());

		if(currentUserData != null)
			editor.putString("CURRENT_USER_DATA", currentUserData.toString());

		// commit() writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * Reports 27 with {"FriendSearchResult":[...]}, 28 on a network or parse failure, and 29 when
	 * the server returns no matches.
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
						// An empty result is reported as 29, not as an empty list under 27.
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
						// A failure while reading any one entry reports the whole search as 28,
						// the same code as a network error.
						handleCallBack(28, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
					}

				}
			}
		});

	}

	/**
	 * The result codes are offsets from callbackId: +1 on success with
	 * {"RegisteredUserGifts":[{"EntityId":...}]} and +2 on failure, so 40 gives 41 or 42.
	 */
	public static void registerUserGifts(String sendeeData, int giftType, int requestType, int giftValue, final int callbackId, final String callback)
	{
		final JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Senderid", userId);
		jsonObject.addProperty("SenderEntityid", entityId);
		jsonObject.addProperty("Gifttype", giftType);
		jsonObject.addProperty("Requesttype", requestType);
		jsonObject.addProperty("Giftvalue", giftValue);

		Gson gson = new Gson();
		// sendeeData must be JSON object text with a "SendeeData" key, whose value is forwarded
		// unchanged. Parsing sits outside any try, so bad input throws to the caller instead of
		// producing a +2 callback.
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
					handleCallBack(callbackId + 2, "Unable to communicate with server, please check your network connection and try again.", "", callback);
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

							int metaDataUserEntityId = jsonElement1.get("entityId").getAsInt();
							JSONObject giftRegisterObject = new JSONObject();
							giftRegisterObject.put("EntityId", metaDataUserEntityId);
							friendArray.put(giftRegisterObject);
						}
						jsonObject.put("RegisteredUserGifts", friendArray);
						handleCallBack(callbackId + 1, "", jsonObject.toString(), callback);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						handleCallBack(callbackId + 2, "Unable to communicate with server, please check your network connection and try again.", "", callback);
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
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(((NautilusCricket2014)activity).getApiClient()), 0);
		}
		catch(Exception exception)
		{
			showDebuglog("show achievement", exception.toString());
		}
	}

	// ///////// Leader Boards /////
	public static void showLeaderBoard(String leadeboardID)
	{
		System.out.println("-- showLeaderBoard( ) --");
		try
		{
			// defaultTimeout is used as the request code, 9999. If launching throws, the client is
			// reconnected and nothing is shown, so the caller must try again.
			activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(((NautilusCricket2014)activity).getApiClient(), leadeboardID), AzureManager.defaultTimeout);
		}
		catch(Exception exception)
		{
			((GoogleGPSBaseActivity) activity).getGameHelper().getApiClient().connect();
		}

	}

	public static void submitEvent(String type)
	{
		Games.Events.load(((NautilusCricket2014)activity).getApiClient(), true);

		try
		{
			// The event is sent only while the client is connected; otherwise it is dropped
			// without a message.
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
		Games.Leaderboards.loadTopScores(((NautilusCricket2014)activity).getApiClient(), leaderboardId, timeSpan, 0, maxResults, true)
			.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
				@Override
				public void onResult(Leaderboards.LoadScoresResult result)
				{
					String timeSpanType = "Daily";
					if(timeSpan == 1)
						timeSpanType = "Weekly";
					else if(timeSpan == 2)
						timeSpanType = "Alltime";

					final JsonArray jsonArray = new JsonArray();
					try
					{
						if(result != null)
						{
							if(result.getStatus().getStatusCode() == 0)
							{
								LeaderboardScoreBuffer scoreBuffer = result.getScores();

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
								scoreBuffer.release();

								final String finalTimeSpanType = timeSpanType;
								// An empty page of scores counts as failure 165, and the server is
								// not called.
								if(jsonArray.size() > 0)
								{
									showToast("kEventVodafoneUGoogleLeaderboardSubmittingScore" + timeSpanType);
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

	public static void showVodafoneEULA(final String callbackId, final boolean okOnly)
	{
		// okOnly shows a single OK button that sends no callback. Otherwise ACCEPT sends 169 and
		// DECLINE sends 170.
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
	public static void signInExistingUser(final String _callback, boolean googlePlusCheck)
	{
		// When googlePlusCheck is set and nobody is logged in, Google sign-in starts and the
		// method returns. callbackData keeps the callback id for completion later.
		if(googlePlusCheck)
		{
			// Guests (loginType 3) never take the Google sign-in path, even when not logged in.
			if(!userLoggedIn && loginType != 3)
			{
				callbackData = _callback;

				googleGPSSignIn(_callback);

				((GoogleGPSBaseActivity)activity).getGameHelper().getApiClient().connect();

				return;
			}
		}

		// Type 0 reports 2, types 1 and 2 continue the Facebook or Google flow, and any other
		// type, or no stored login, reports 3.
		if(userLoggedIn && loginType != -1)
		{
			if(loginType == 0)
			{
				handleCallBack(2, "", "", _callback);
			}
			else if(loginType == 1)
			{
				accessToken = _callback;
				fbLogin(_callback);
			}
			else if(loginType == 2)
			{
				callbackData = _callback;
				postGGPSSignin(_callback);
			}
			else
			{
				handleCallBack(3, "", "", _callback);
			}
		}
		else
		{
			handleCallBack(3, "", "", _callback);
		}
	}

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

						// Any error, including the dialog closing without sending, shows "Request
						// cancelled."; a reply without a request id shows the network message.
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

	public static void sendSMS(String to, String message, final String callbackId)
	{
		try
		{

			String SENT = "SMS_SENT";
			String DELIVERED = "SMS_DELIVERED";

			// Both PendingIntents use request code 0 with flags 0, but their actions differ, so
			// they stay distinct; a later call with the same action reuses the existing one.
			PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED), 0);

			// When the SMS has been sent
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1)
				{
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
				public void onReceive(Context arg0, Intent arg1)
				{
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
			smsManager.sendTextMessage(to, null, message, sentPI, deliveredPI);

			// 163 means only that sendTextMessage returned. The actual send and delivery results
			// arrive later through the receivers and are shown only as toasts.
			handleCallBack(163, "", "", callbackId);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// 164 covers anything thrown while setting up or sending, such as an empty destination
			// or message rejected by SmsManager.
			handleCallBack(164, "", "", callbackId);
		}
	}

	public static void setWritablePath(String path)
	{
		writablePath = path;
	}

	public static void setLockGameForVersionCheck(String version, boolean isLock)
	{
		// Written to the same preferences file as saveAuthInfo, and committed synchronously.
		SharedPreferences userPrefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPrefs.edit();
		editor.putBoolean("LockGameForVersionCheck", isLock);
		editor.commit();
	}

	/*************************** Common functions *****************************************/

	public static void showToast(final String message)
	{
		// Posted to the UI thread so timer and network callback threads can call it; activity and
		// context must already be set.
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
		// debugEnabled starts false, so these messages are discarded unless it is changed.
		if(debugEnabled)
		{
			Log.d(tag, message);
		}
	}

	private static void showMessageOKCancel(final String message, final DialogInterface.OnClickListener okListener)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// Only a positive NEXT button is shown, and the dialog cannot be cancelled, so
				// okListener is the only way out.
				new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setMessage(message)
					.setPositiveButton("NEXT", okListener)
					.setCancelable(false)
					.create()
					.show();
			}
		});

	}
}
