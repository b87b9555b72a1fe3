package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between the cocos native layer and Azure Mobile Services and Google Play Games.
 * All state is process-wide static. mobileClient, activity and glSurfaceView are used without null
 * checks, so they must be set before any fetch is called.
 */
public class AzureManager {

    public static MobileServiceClient mobileClient;

    public static String callbackData;
    private static GLSurfaceView glSurfaceView;
    private static Activity activity;

    private static final String logTag = AzureManager.class.getSimpleName();

    private static JSONObject currentUserData = null;
    private static String userId = "na";
    private static int entityId = -1;
    private static String authKey = "";
    private static int loginType = -1;
    private static String lastResponse = "";

    // Facebook session callback
    private static FacebookSessionStatusCallback facebookStatusCallback = new FacebookSessionStatusCallback();

    public static int defaultTimeout = 9999;

    public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
    public static String adsConfigData= "";

    public static String acknowledgeCallbackId = "";

    /***
     * fetches Google Play battle invitations
     *
     * @param callbackId identifies the response in the native callback
     */
    public static void fetchBattleInvitations(final String callbackId) {

        // activity must be a GoogleGPSBaseActivity whose helper already holds a GoogleApiClient.
        // Otherwise the cast or the getHelper chain throws on the caller's thread, and no callback
        // is delivered.
        GoogleGPSBaseActivity googleGPSBaseActivity = (GoogleGPSBaseActivity) activity;

        GoogleApiClient googleApiClient = googleGPSBaseActivity.getHelper().getApiClient();
        // The result arrives asynchronously on the callback registered here, not before
        // fetchBattleInvitations returns.
        Games.Invitations.loadInvitations(googleApiClient)
                .setResultCallback(new ResultCallback<Invitations.LoadInvitationsResult>() {
                    @Override
                    public void onResult(Invitations.LoadInvitationsResult loadInvitationsResult) {
                        InvitationBuffer invitations = loadInvitationsResult.getInvitations();
                        Log.d("RC_ML_PLAYER", "num of Invitations " + invitations.getCount());
                        // Entries are appended in the order the InvitationBuffer iterates them.
                        JSONArray googleInvitationsJson = new JSONArray();
                        try {
                            Iterator<Invitation> it = invitations.iterator();
                            while (it.hasNext()) {
                                Invitation invitation = it.next();
                                Log.d("RC_ML_PLAYER", "invitation from " + invitation.getInviter().getDisplayName() + " id" + invitation.getInvitationId());

                                JSONObject dataJson = new JSONObject();
                                dataJson.put("id", invitation.getInvitationId());
                                dataJson.put("name", invitation.getInviter().getDisplayName());
                                // Inviters without an icon get the literal "na" as url, so the
                                // native side always finds a string in that field.
                                String imageUrl = invitation.getInviter().getPlayer().hasIconImage() ? invitation.getInviter().getPlayer().getIconImageUrl() : "na";
                                dataJson.put("url", imageUrl);

                                googleInvitationsJson.put(dataJson);
                            }

                            JSONObject mainDataJson = new JSONObject();
                            mainDataJson.put("googleInvitations", googleInvitationsJson);
                            
                            // Result code 0 carries the invitations. An empty buffer still
                            // succeeds with an empty "googleInvitations" array.
                            handleCallBack(0, "", mainDataJson.toString(), callbackId);
                        } catch (JSONException ex) {
                            // A JSONException here is only printed, so handleCallBack is not
                            // called and callbackId gets no response at all.
                            ex.printStackTrace();
                        }
                    }
                });
    }

    public static void fetchChallengeModeLeaderboardData(final int levelId, final int topPlayersCount, final String callbackId) {
        // userId keeps the "na" it starts with until a user is loaded. In that state no request is
        // made, and the network-error message is returned with code 73.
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
            // invokeApi returns at once. Every outcome below, whether transport error, empty list,
            // success or parse failure, reaches callbackId exactly once through handleCallBack.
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

                            // The reply must be a JSON array. Any other shape, including a null
                            // result, throws here and is reported as 73.
                            JsonArray entityArray = result.getAsJsonArray();

                            // An empty leaderboard is reported as 72 with no payload, separately
                            // from success (71) and failure (73).
                            if (entityArray.size() == 0) {
                                handleCallBack(72, "", "", callbackId);
                            } else {

                                JSONArray mainDataJson = new JSONArray();

                                for (int i = 0; i < entityArray.size(); i++) {

                                    JsonObject entityObj = entityArray.get(i).getAsJsonObject();

                                    JSONObject dataJson = new JSONObject();
                                    // id has no default, so an entry without it fails the whole
                                    // response with 73. A field sent as JSON null is not caught by
                                    // the != null checks, because Gson returns JsonNull there and
                                    // its getAs accessors throw.
                                    dataJson.put("id", entityObj.get("id").getAsString());
                                    dataJson.put("entityId", (entityObj.get("entityId") != null) ? entityObj.get("entityId").getAsInt() : 0);
                                    dataJson.put("fullname", (entityObj.get("fullname") != null) ? entityObj.get("fullname").getAsString() : "-");
                                    // Unlike the neighbouring fields, facebookDPID and googleDPID
                                    // have no absent-field default. If either is missing, the
                                    // NullPointerException lands in the catch below and the whole
                                    // request reports 73 rather than a partial list.
                                    dataJson.put("facebookDPID", entityObj.get("facebookDPID").getAsString());
                                    dataJson.put("googleDPID", entityObj.get("googleDPID").getAsString());
                                    // score stays a string, as the server sends it, and defaults
                                    // to "0" when absent. rank and entityId default to 0.
                                    dataJson.put("score", (entityObj.get("score") != null) ? entityObj.get("score").getAsString() : "0");
                                    dataJson.put("rank", (entityObj.get("rank") != null) ? entityObj.get("rank").getAsInt() : 0);
                                    // ratings is read as a string and then parsed. A non-numeric
                                    // value throws NumberFormatException, which the catch turns
                                    // into result 73 for the whole list.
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
            // This covers invokeApi or body construction throwing synchronously. In that case no
            // asynchronous callback will follow.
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
        if ( userId == "na" || seekFriendsData)
        {

            // Even with no request sent, the failure is posted through queueEvent so that
            // callbackLeaderBoardResults always runs on the GL render thread, as it does for
            // server replies.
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
            // The request body includes seekFriendsData, and the reply must be an object holding
            // "userRank" and "topPlayers".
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

                            // userRank and topPlayers must both be present. A missing key gives a
                            // null from get and throws, and the catch reports 73. The fields
                            // inside them fall back to defaults instead.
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
                                        // The userRank and topPlayers JSON strings are built here
                                        // only for logging. The callback below builds them again
                                        // with the same shape.
                                        showDebuglog(logTag , "[fetchChallengeModeLeaderboardData2] userRank: " + new JSONObject().put("userRank", new JSONArray().put(userRank)).toString());
                                        showDebuglog(logTag , "[fetchChallengeModeLeaderboardData2] topPlayers: " + new JSONObject().put("topPlayers", topPlayers_).toString());
                                        // Argument order is code, message, two ints, one int, then
                                        // five strings and the flag. userRank goes in the seventh
                                        // slot as a one-element array under "userRank", and the
                                        // players list goes in the tenth slot under "topPlayers".
                                        // This runs inside a queueEvent runnable, so the native
                                        // side receives it on the GL thread.
                                        callbackLeaderBoardResults(71, "",
                                                -1, -1, -1, "", new JSONObject().put("userRank", new JSONArray().put(userRank)).toString(), "" ,"", new JSONObject().put("topPlayers", topPlayers_).toString(),seekFriendsData);
                                    }
                                    catch (Exception ex){
                                        // The fallback 73 is queued again from within the
                                        // GL-thread runnable, so it runs on a later GL event
                                        // rather than inline.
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

            // This catch covers invokeApi throwing before any callback is registered. It calls
            // callbackLeaderBoardResults directly on the calling thread rather than through
            // queueEvent.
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

        // These keys are capitalised ("Id", "EntityId"), while fetchGameEventLeaderBoard sends
        // "id"/"entityId". Each must match what its endpoint expects.
        obj.addProperty("Id", userId);
        obj.addProperty("EntityId", entityId);

        showDebuglog(logTag, "[fetchContestUserGifts] calling client api");

        String endpoint = "FetchContestUserGifts";
        if (isStaging)
            endpoint += "Staging";

        // With isStaging the endpoint becomes "FetchContestUserGiftsStaging". Both variants
        // receive the same "Id"/"EntityId" body.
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

                // A completed call with no exception can still yield a null result. It is treated
                // like a transport failure, with code 116.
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

                    // An empty array is not an error. It is reported as 117 with no payload, so
                    // "no gifts" is distinct from failure (116) and from success (115).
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

                        // On success the message argument is "na" rather than empty, unlike the
                        // other success callbacks in this class.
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
        // Unlike the other fetches, there is no "na" check here. The request is sent with whatever
        // userId and entityId currently hold, even before login.
        try {
            JsonObject obj = new JsonObject();

            obj.addProperty("id", userId);
            obj.addProperty("entityId", entityId);
            obj.addProperty("topPlayersCount", topPlayersCount);

            showDebuglog(logTag, "[FetchGameEventLeaderBoard] jsonObject: " + obj);
            showDebuglog(logTag, "[fetchGameEventLeaderBoard] calling client api");

            // The staging and live endpoint names differ by more than a suffix, so renaming one
            // does not rename the other.
            String endpoint = isStaging ? "FetchGameEventLeaderBoardStaging" : "FetchGameEventLeaderBoard2";

            mobileClient.invokeApi(endpoint, obj, new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement result, Exception e, ServiceFilterResponse response) {
                    JsonObject resultObj = null;
                    if (e != null) {

                        // A transport error is reported as 112 with the no-events message rather
                        // than the network message used for parse failures. The native side
                        // therefore sees the same code for both cases.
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

        // The non-staging path calls "FetchGameEventsDebug". Both endpoints take the same body.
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
                            // The server returns one event object, not an array. It is still
                            // wrapped in a one-element array under "GameEvents", so the native
                            // side reads the same shape as the other list responses.
                            JsonObject entityObj = result.getAsJsonObject();

                            JSONArray mainDataJson = new JSONArray();

                            JSONObject dataJson = new JSONObject();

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
                            // A missing isParticipant is reported as false. A non-boolean value
                            // throws and ends as 104.
                            dataJson.put("isParticipant", (entityObj.get("isParticipant") != null) ? entityObj.get("isParticipant").getAsBoolean() : false);
                            dataJson.put("participantStartDate", (entityObj.get("participantStartDate") != null) ? entityObj.get("participantStartDate").getAsString() : "na");
                            dataJson.put("systemDate", (entityObj.get("systemDate") != null) ? entityObj.get("systemDate").getAsString() : "na");
                            // Sent as a double, so fractional seconds survive. A missing value
                            // becomes 0.0.
                            dataJson.put("timeDifferenceInSeconds", (entityObj.get("timeDifferenceInSeconds") != null) ? entityObj.get("timeDifferenceInSeconds").getAsDouble() : 0.0);

                            mainDataJson.put(dataJson);

                            showDebuglog(logTag, "GameEvents: " + entityObj );

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("GameEvents", mainDataJson);

                            // 102 is the success code. Every failure path in this method uses 104,
                            // including a null result.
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
}
