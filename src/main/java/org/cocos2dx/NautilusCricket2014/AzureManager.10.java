package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is static. activity, mobileClient and writablePath must be set before these methods
 * run. writablePath is joined to file names by plain concatenation, so it has to end with a
 * separator.
 */
public class AzureManager {
	private static GLSurfaceView glSurfaceView;
	public static MobileServiceClient mobileClient;
	private static Activity activity;
	private static final String logTag = AzureManager.class.getSimpleName();
	private static String writablePath;

	private static String accessToken;
	private static JSONObject currentUserData = null;
	public static String callbackData;
	private static String userId = "na";
	private static int entityId = -1;
	private static String authKey = "";
	private static boolean userLoggedIn = false;
	private static int loginType = -1;
	private static String lastResponse = "";
	private static String guestName = "";
	public static int defaultTimeout = 9999;
	public static String adsConfigData ="";
	private static boolean fbLoginInProgress = false;
	private static String pendingToken = "";

	public static void submitScore(final String leaderboardId,
			final float score, final int timeSpan,
			final boolean incrementScore,final boolean submitImmediate) {
		// activity must be a GoogleGPSBaseActivity. The cast sits outside the try, so a wrong type
		// throws to the caller.
		final GoogleApiClient googleApiClient = ((GoogleGPSBaseActivity) activity)
				.getGameHelper().getApiClient();
		// This try only covers building the requests. Exceptions thrown later inside the result
		// callbacks are not caught here.
		try {
			showDebuglog(
					logTag,
					"[submitScore]: LEADERBOARD_ID: " + leaderboardId
							+ "\tScore: " + score + "\tIncrementScore: "
							+ incrementScore+"  submitImmediate"+submitImmediate);
			// Increment mode reads the player's stored score first and submits the sum from the
			// load callback. If the load reports a non-zero status, nothing is submitted.
			if (incrementScore) {
				// add the score to the player's current leaderboard score
				PendingResult<LoadPlayerScoreResult> pendingResult = Games.Leaderboards
						.loadCurrentPlayerLeaderboardScore(googleApiClient, leaderboardId, timeSpan, 0);
				pendingResult
						.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

							@Override
							public void onResult(LoadPlayerScoreResult result) {
								if (null != result) {
									if (result.getStatus().getStatusCode() == 0) {
										long currentScore = 0;
										if (result.getScore() != null) {
											currentScore = result.getScore().getRawScore();
										}
										// Compound assignment casts the float sum back to long, so
										// fractions are truncated: a current score of 120 plus 2.9
										// submits 122.
										currentScore += score;
										// When submitImmediate is false, no result is observed or
										// logged.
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
															if (result.getStatus().getStatusCode() == 0) {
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
					// The cast truncates toward zero, so 2.9 submits 2.
					Games.Leaderboards.submitScore(googleApiClient, leaderboardId, (long)score);
				}else{
					Games.Leaderboards.submitScoreImmediate(googleApiClient, leaderboardId, (long)score).setResultCallback(
							new ResultCallback<Leaderboards.SubmitScoreResult>() {
								@Override
								public void onResult(SubmitScoreResult result) {
									if (result.getStatus().getStatusCode() == 0) {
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

	public static void submitScore2(final String leaderboardId,final int score) {
		final GoogleApiClient googleApiClient = ((GoogleGPSBaseActivity) activity)
				.getGameHelper().getApiClient();
		// Uses fixed time-span and collection arguments rather than caller-supplied ones. The sum
		// is submitted only when the load succeeds, and failures are silent.
		PendingResult<LoadPlayerScoreResult> pendingResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
				googleApiClient, leaderboardId, 2, 0);

		pendingResult.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

			@Override
			public void onResult(LoadPlayerScoreResult result) {
				showDebuglog(logTag, "loadPlayerScoreResult: " + result);

				if (null != result && result.getStatus().getStatusCode() == 0) {
					long currentScore = 0;
					
					if (result.getScore() != null) {
						currentScore = result.getScore().getRawScore();
						showDebuglog(logTag, "currentscore: " + currentScore);
					}
					
					// The int score is added to the long total without truncation.
					currentScore += score;
					
					showDebuglog(logTag, "submitScore: " + currentScore);
					Games.Leaderboards.submitScore(googleApiClient, leaderboardId, currentScore);
				}
			}
		});
	}

	public static void submitScoreToGoogleLeaderboard() {
	}

	public static void unlockAchievement(String achievementId) {

		try {
			// Achievements use the activity as NautilusCricket2014. Here the cast is inside the
			// try, so a wrong type is only logged.
			Games.Achievements.unlock(((NautilusCricket2014) activity).getApiClient(),
					achievementId);
		} catch (Exception e) {
			showDebuglog("unlock achievement", e.toString());
		}
	}

	/**
	 * On success the archive is deleted and true is returned. A single bad entry stops extraction
	 * and returns false.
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
			while ((entry = zis.getNextEntry()) != null) {
				filename = entry.getName();
				File target = resolveZipEntry(path, filename);
				if (entry.isDirectory()) {
					File dir = target;
					dir.mkdirs();
				} else {
					// Directories for a file entry are not created here, so archives must list
					// directory entries before the files inside them.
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
	 * Keeps every extracted entry inside the directory of path by comparing canonical paths, so
	 * names with ".." or symlinks cannot escape it. Throws IOException, which makes unzip return
	 * false; entries extracted before the bad one stay on disk.
	 */
	private static File resolveZipEntry(final String path, final String filename)
			throws IOException {
		// Appending "x" makes getParentFile yield the directory part of path. For "/data/files/"
		// the base is "/data/files". For "/data/files/pre" it is also "/data/files", and entries
		// are written as "/data/files/preNAME".
		File parent = new File(path + "x").getParentFile();
		String basePath = (parent == null ? new File(".") : parent)
				.getCanonicalPath();
		File target = new File(path + filename);
		String targetPath = target.getCanonicalPath();
		// The separator in the prefix test stops "/data/files2/a" from passing as inside
		// "/data/files". An entry that resolves to the base directory itself is allowed.
		if (!targetPath.equals(basePath)
				&& !targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry outside target directory: "
					+ filename);
		}
		return target;
	}

	public static void updateAsynchronousBattleStatus(final String callBackId,
			int status, String battleId, String payload, String winnerId) {
		// The initial userId "na" is treated as not signed in. The failure event fires without
		// contacting the server.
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
		table.addProperty("Status", Integer.valueOf(status));
		// Passing "na" leaves the field out of the request.
		if (payload != "na")
			table.addProperty("PayloadResponse", payload);
		if (winnerId != "na")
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

						// A call that returns neither an exception nor a body is also reported as
						// failure 174.
						AzureManager
								.handleCallBack(
										174,
										"Unable to communicate with server, please check your network connection and try again.",
										"", callBackId);

					}
				});

	}

	public static void updateChallengeModeData(String payload,
			final String callBackId) {
		// Fails with event 60 before any request when userId is still the initial "na".
		if (userId == "na") {
			AzureManager.handleCallBack(
					60,
					"Unable to communicate with server, please check your network connection and try again.",
					"", callBackId);
			return;
		}
		// Exceptions while building this request are not caught in this method, so they reach the
		// caller and no callback event fires.
		JsonObject table = new JsonObject();
		table.addProperty("SenderId", userId);
		table.addProperty("SenderEntityId", Integer.valueOf(entityId));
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

						// Success 59 is reported for any reply without an exception, whatever the
						// body holds.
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

	public static void updateGooglePlayerId(final String callBackId,
			boolean showMessage) {

		// If anything here throws, the client is asked to connect again and no callback event is
		// sent.
		try {

			GoogleApiClient googleApiClient = ((GoogleGPSBaseActivity) activity)
					.getGameHelper().getApiClient();
			final String playerId = Games.Players.getCurrentPlayer(googleApiClient)
					.getPlayerId();
			final String playerName = Games.Players.getCurrentPlayer(googleApiClient)
					.getDisplayName();

			JsonObject table = new JsonObject();
			table.addProperty("PlayerId", playerId);
			table.addProperty("GooglePlayerName", playerName);
			table.addProperty("Id", userId);
			table.addProperty("EntityId", Integer.valueOf(entityId));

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
								// On success the player id is passed back as the event data.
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

	public static void updateLeaderBoardStats(final String callBackId) {
		try {
			File file = new File(AzureManager.writablePath
					+ "UserLeaderBoardStats.dat");
			// The whole file is read into one buffer sized by its length. A missing file throws
			// and is reported as failure 24 by the outer catch.
			int size = (int) file.length();
			byte[] bytes = new byte[size];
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

								// An empty array in the reply counts as failure 24 even though no
								// exception occurred.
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
										// The success payload has the form
										// {"UpdateLeaderBoardStats":[{"id":...},...]}, one object
										// per returned row.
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
	 * Callback event ids are derived from eventType: eventType + 1 on success and eventType + 2 on
	 * failure. For example, 40 gives 41 and 42.
	 */
	public static void uploadBlob(final String containerName,
			final String path, final String blobName, final int eventType,
			final String callBackId) {
		showDebuglog(logTag, "[uploadBlob] containername: " + containerName);
		showDebuglog(logTag, "[uploadBlob] path: " + path);
		showDebuglog(logTag, "[uploadBlob] blobname: " + blobName);
		showDebuglog(logTag, "[uploadBlob] eventType: " + eventType);
		// Without a network connection the failure event fires at once and no background task
		// starts.
		if (!isNetworkAvailable()) {
			AzureManager.handleCallBack((eventType + 2), "", "", callBackId);
			return;
		}
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					CloudBlobContainer container = com.microsoft.azure.storage.CloudStorageAccount
							.parse("DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>")
							.createCloudBlobClient().getContainerReference(containerName);
					container.createIfNotExists();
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
			zip(files, tempFileName);
		} catch (Exception e1) {
			e1.printStackTrace();
			showDebuglog(logTag, "[uploadPersistentFilestoServer] exception: "
					+ e1);
		}

		AzureManager.uploadBlob(containerName, tempFileName,
				fileName.replace(".dat", "_temp.dat"), eventType, callBackId);
	}

	private static void writeToFile(String fileName, String field,
			JSONObject jsonObject) {
		FileWriter fileWriter = null;
		String path = AzureManager.getWritablePath() + fileName;
		try {
			// With a field name the object is wrapped as {field: [json]} with the key left
			// unquoted. For example, "Stats" gives {Stats: [{...}]}.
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
	 * Each entry is named by the text after the last "/". Two inputs with the same file name in
	 * different folders collide, and ZipOutputStream rejects the duplicate with a ZipException.
	 */
	public static void zip(ArrayList<String> files, String zipFile)
			throws IOException {
		BufferedInputStream origin = null;
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
		try {
			byte data[] = new byte[4096];

			for (int i = 0; i < files.size(); i++) {
				File meFile = new File(files.get(i));
				// Paths that do not exist are skipped, so absent save files produce no entry.
				if(meFile== null || (meFile!= null && meFile.exists()))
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
	
	private static class FacebookSessionStatusCallback implements
			Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state,
				Exception exception) {

			// While a Facebook login is in progress, this callback only posts the pending token
			// once the session is open without error. Login results are not reported in that
			// state.
			if (fbLoginInProgress) {
				if (pendingToken != "" && exception == null && session.isOpened())
					postOnFaceBookWall(pendingToken);
			}
			else if (exception != null)
			{
				// Failed to login to facebook
				handleCallBack(7,"Unable to communicate with server, please check your network connection and try again.","",accessToken);
			}
			else if (session.isOpened())
			{
				// Became authenticated in facebook
				showDebuglog(
						logTag,
						"[SessionStatusCallback] Callback Method: "+"Facebook Login Successful");
				// Other session states, such as opening or closed without an exception, are
				// ignored.
				fetchUserInformationAndLogin(accessToken);
			}
		}

	}

}
