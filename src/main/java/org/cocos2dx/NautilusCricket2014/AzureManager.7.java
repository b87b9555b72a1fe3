package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.util.Log;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AzureManager {

    public static MobileServiceClient mobileClient;
    public static String callbackData;
    private static GLSurfaceView glSurfaceView;
    private static Activity activity;
    private static Context context;
    private static final String logTag = AzureManager.class.getSimpleName();
    private static String writablePath;
    private static JSONObject currentUserData = null;

    /**
     * "na" means no signed-in user. The fetch methods refuse to call the server while it holds
     * this value.
     */
    private static String userId = "na";
    private static int entityId = -1;
    private static String authKey = "";
    private static boolean userLoggedIn = false;
    private static int loginType = -1; //0 -- email, 1-- facebook, 2-- google login, 3-- Guest
    private static String lastResponse = "";
    private static String guestName = "";

    private static String appVersionPackage = "0.0";
    public static int defaultTimeout = 9999;

    public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
    private static String pendingData = "";

    /**
     * Results are queued onto the GL thread so callback runs on the renderer thread rather than
     * the caller's. This requires initialize to have set glSurfaceView.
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
     * Same thread hand-off as handleCallBack, for economy updates keyed by entity id.
     */
    public static void handleCallBackUserEconomy(final int resultCode, final String message, final String payload, final int entityId) {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                callBackUserEconomyUpdation(resultCode, message, payload, entityId);
            }
        });
    }

    /**
     * Joins the two halves of a leaderboard fetch. The player's own score arrives with isFromStats
     * true and the public list with false, in either order. Nothing is reported until both have
     * arrived. The pair lives in static fields, so only one fetch should be outstanding at a time.
     */
    public static void handleGoogleLeaderBoardResult(final JSONArray response, final boolean isFromStats, final String timeBoundFilter, final String requestId) {
        // With no network the half-collected pair is discarded and code 155 is reported at once,
        // without waiting for the other half.
        if (!isNetworkAvailable()) {
            leaderboardResultCount = 0;
            lastFetchedResults = null;
            lastFetchedStats = null;

            handleCallBack(155, "Unable to communicate with server, please check your network connection and try again.", "", requestId);
            return;
        }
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
                if (lastFetchedStats.length() == 0 && lastFetchedResults.length() == 0) {
                    handleCallBack(157, "Currently, this data is unavailable. Please try again later", "", requestId);

                } else if (lastFetchedStats.length() > 0 && lastFetchedResults.length() > 0) {
                    JSONObject jsonObj = lastFetchedStats.getJSONObject(0);

                    for (int i = 0; i < lastFetchedResults.length(); i++) {
                        JSONObject obj = lastFetchedResults.getJSONObject(i);
                        if (obj.getString("id").equals(jsonObj.getString("id"))) {
                            // Marks the matched list row as the current player.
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

            // The reset runs after every completed pair, successful or not, so the next fetch
            // counts from zero.
            leaderboardResultCount = 0;
            lastFetchedResults = null;
            lastFetchedStats = null;
        }
    }

    private static int leaderboardResultCount = 0;
    private static JSONArray lastFetchedResults = null;
    private static JSONArray lastFetchedStats = null;

    /**
     * Issues two independent requests, the player's own score and the public score list, and each
     * callback calls handleGoogleLeaderBoardResult exactly once on every path (success, non-OK
     * status, or exception). That guarantees the counter reaches 2 and the pair is always combined
     * and reset.
     */
    public static void fetchVodafoneUGoogleLeaderboard(final String leaderboardId, final int timeSpan, final int resultCount, final String requestId) {
        // When no user is stored or the device is offline, no request is started and code 155 is
        // returned directly.
        if (userId == "na" || !isNetworkAvailable()) {
            handleCallBack(155, "Unable to communicate with server, please check your network connection and try again.", "", requestId);
            return;
        }

        com.google.android.gms.common.api.PendingResult<Leaderboards.LoadPlayerScoreResult> result = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(((NautilusCricket2014) activity).getApiClient(), leaderboardId, timeSpan, LeaderboardVariant.COLLECTION_PUBLIC);
        ResultCallback<Leaderboards.LoadPlayerScoreResult> resultCallback = new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult result) {

                // Any timeSpan other than weekly or all-time is labelled "Daily". The label
                // becomes the message of code 156.
                String timeBoundFilter = "Daily";
                if (timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY) {
                    timeBoundFilter = "Weekly";
                } else if (timeSpan == LeaderboardVariant.TIME_SPAN_ALL_TIME) {
                    timeBoundFilter = "Alltime";
                }

                JSONArray resultArray = new JSONArray();
                try {
                    // A null or non-OK result still reports an empty array, so the pair can
                    // complete.
                    if (result != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {

                        LeaderboardScore score = result.getScore();

                        if (score != null) {
                            JSONObject userScoreJSONObj = new JSONObject();
                            userScoreJSONObj.put("id", score.getScoreHolder().getPlayerId());
                            userScoreJSONObj.put("rank", score.getDisplayRank());
                            userScoreJSONObj.put("score", score.getDisplayScore());
                            userScoreJSONObj.put("fullname", score.getScoreHolderDisplayName());
                            // "na" stands in when the player has no icon image, so the key is
                            // always present.
                            userScoreJSONObj.put("url", (score.getScoreHolder().hasIconImage() ? score.getScoreHolder().getIconImageUrl() : "na"));
                            // The player's own row is always flagged isUser true. List rows start
                            // false and are only flagged when matched.
                            userScoreJSONObj.put("isUser", true);

                            resultArray.put(userScoreJSONObj);
                        }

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
        result.setResultCallback(resultCallback);

        final com.google.android.gms.common.api.PendingResult<Leaderboards.LoadScoresResult> result2 = Games.Leaderboards.loadTopScores(((NautilusCricket2014) activity).getApiClient(), leaderboardId, timeSpan, LeaderboardVariant.COLLECTION_PUBLIC, resultCount, true);
        ResultCallback<Leaderboards.LoadScoresResult> resultCallback2 = new ResultCallback<Leaderboards.LoadScoresResult>() {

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
        result2.setResultCallback(resultCallback2);
    }

    /**
     * Reports code 158 with a gift list, 160 when the list is empty, and 159 for any failure or
     * missing user.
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
                // A transport exception takes precedence over any result.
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
                                // Missing fields fall back to "-", false or 0, so every gift
                                // object always carries all seven keys.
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
     * the guest name. Any other type returns authKey unchanged, which is "" after logout.
     */
    public static String getUserName() {
        String name = authKey;
        if (loginType == 0) {
            name = authKey.replace("custom:", "");
        } else if (loginType == 1) {
            name = FacebookUser.getInstance().getCurrentUserName();
        } else if (loginType == 2) {
            name = lastResponse;
        } else if (loginType == 3) {
            name = guestName;
        }
        return name;
    }

    public static String getAppVersionPackage() {
        return appVersionPackage;
    }

    /**
     * Returns "-1" when no server version has been stored.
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
        glSurfaceView = glView;
        activity = act;
        context = con;

        NautilusCricket2014 main = (NautilusCricket2014) activity;
        main.enableDebugLog(false);

        enableLogging(false);

        try {
            // If the package lookup fails, appVersionPackage keeps "0.0".
            PackageInfo pInfo = con.getPackageManager().getPackageInfo("org.cocos2dx.NautilusCricket2014", 0);
            appVersionPackage = pInfo.versionName; //Client Version
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //AZURE
        try {
            // The client is created before loadAuthInfo, which hands it the stored user.
            mobileClient = new MobileServiceClient(serviceUrl, AzureManager.context);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        loadAuthInfo();
    }

    /**
     * With no stored UID, the in-memory user is reset to logged-out defaults and that state is
     * written back. Otherwise the client user is rebuilt from the stored UID and token, and the
     * cached fields are restored. Google and guest names default to "undefined" when absent.
     */
    public static void loadAuthInfo() {
        SharedPreferences defaultPrefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
        String strUserId = defaultPrefs.getString("UID_RC14FLAGSHIP", "undefined");

        if (strUserId == "undefined") {
            userId = "na";
            entityId = -1;
            authKey = "";
            userLoggedIn = false;
            loginType = -1;
            lastResponse = "";
            guestName = "";

            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", userLoggedIn);
            editor.putInt("USER_TYPE_RC14FLAGSHIP", loginType);
            editor.commit();
        } else {
            String accessToken = defaultPrefs.getString("TKN_RC14FLAGSHIP", "undefined");

            MobileServiceUser user = new MobileServiceUser(strUserId);
            user.setAuthenticationToken(accessToken);
            mobileClient.setCurrentUser(user);

            userId = defaultPrefs.getString("USER_GUID_RC14FLAGSHIP", "na");
            entityId = defaultPrefs.getInt("USER_ENTITY_ID_RC14FLAGSHIP", -1);
            authKey = user.getUserId();
            userLoggedIn = defaultPrefs.getBoolean("USERLOGGEDIN_RC14FLAGSHIP", false);
            loginType = defaultPrefs.getInt("USER_TYPE_RC14FLAGSHIP", -1);

            lastResponse = defaultPrefs.getString("GOOGLE_NAME_RC14FLAGSHIP", "undefined");
            guestName = defaultPrefs.getString("GUEST_NAME_RC14FLAGSHIP", "undefined");

            // Google users reconnect on load. This requires the activity to be a
            // GoogleGPSBaseActivity.
            if (loginType == 2) {
                GoogleGPSBaseActivity googleActivity = (GoogleGPSBaseActivity) activity;
                googleActivity.getGameHelper().getApiClient().connect();
            }
        }

        // Facebook data is restored only when the stored flag says logged in and FacebookUser is
        // missing data. Friends are stored as a set of JSON strings, one per friend, so their
        // order is not kept. A JSONException anywhere here silently stops the rest, leaving
        // currentUserData unchanged.
        try {
            FacebookUser.getInstance().setLoggedIn(defaultPrefs.getBoolean(FacebookUser.getLoggedInKey(), false));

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

            String obj = defaultPrefs.getString("CURRENT_USER_DATA", null);
            if (obj != null) {
                currentUserData = new JSONObject(obj);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Succeeds only when the restored state is a logged-in guest. Both outcomes use code 78 and
     * are told apart by an empty message versus the error text.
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
     * Guests (type 3) only lose UserDefaultConfigFile.dat. Their login state and preferences are
     * kept. Every other login type signs out of Facebook and Google, resets the in-memory user,
     * wipes the preferences and deletes the local save files.
     */
    public static void logout() {

        if (AzureManager.loginType == 3) {
            String fileToDelete = "UserDefaultConfigFile.dat";
            showDebuglog(AzureManager.logTag, "File Deleted UserDefaultConfigFile: " + deleteFile(fileToDelete));
        } else {
            facebookLogout();
            googleLogout();
            userId = "na";
            authKey = "";
            userLoggedIn = false;
            loginType = -1;
            lastResponse = "";
            guestName = "";

            SharedPreferences defaultPrefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_MULTI_PROCESS);
            // clear() removes every key in this preferences file, including the stored UID. The
            // next loadAuthInfo therefore takes the logged-out branch.
            defaultPrefs.edit().clear().commit();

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

            // Years 2008 to 2015 inclusive delete 16 files (a save and a stat file per year). The
            // loop below covers 2008 to 2016, deleting 9 files. These deletions are not logged.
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

    public static void googleLogin(String requestId) {
        // Code 9 reports that Google Play services is unavailable. Otherwise account selection
        // starts.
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
     * No request id is available here, so results are reported with "". A null email or no network
     * reports code 9.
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
     * Any exception, including an unset activity, yields false.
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

    public static String getCurrentDate() {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. The
        // output is always 19 characters in local time.
        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = "";
        try {
            dateString = SDF.format(new Date());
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
     * Runs on the UI thread. The parameter shadows the static field, so the assignment must stay
     * qualified with the class name.
     */
    public static void googleGPSSignIn(final String callbackData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("gameServicesSignIn called");
                NautilusCricket2014.googleSignInRequested = true;
                ((NautilusCricket2014) activity).beginUserInitiatedSignIn();

                AzureManager.callbackData = callbackData;
            }
        });
    }

}
