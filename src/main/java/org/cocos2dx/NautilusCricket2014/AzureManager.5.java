package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static-only bridge between the Azure mobile client and the game. Results never come back as
 * return values; they go out as numeric event codes through handleCallBack (12 success, 13
 * failure) and callbackLeaderBoardResults (74 success, 76 failure).
 */
public class AzureManager {

	public static String callbackData;	


	/**
	 * These must be non-null before any fetch runs. The leaderboard path calls
	 * glSurfaceView.queueEvent, and the global config path reads both activity and context.
	 */
	private static GLSurfaceView glSurfaceView;
    private static Context context;
    private static Activity activity;
	
	// Debug tag
	private static final String logTag = AzureManager.class.getSimpleName();  

	private static JSONObject currentUserData = null;
	/**
	 * These are sent as-is in requests, so until they are replaced the server receives "na" and
	 * -1.
	 */
	private static String userId = "na";
	private static int entityId = -1;
	private static String authKey = "";
	private static int loginType = -1;
	private static String lastResponse = "";

	
	/**
	 * Must be assigned before either fetch is called; both dereference it without a null check.
	 */
	public static MobileServiceClient mobileClient;
	
	public static int defaultTimeout = 9999;
	
	public static String adsConfigData = "";
	/**
	 * Key for the SharedPreferences entry that holds the raw videoAdsConfig value from the server.
	 */
	public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
	public static String extraConfigData = "";
	/**
	 * Requests the global configuration and flattens the reply into GlobalConfiguration.dat plus a
	 * few SharedPreferences entries. It then reports 12 or 13 under callbackIdentifier. A
	 * transport error, a null result and any parse exception all produce the same code 13 and the
	 * same message, so the caller cannot tell them apart.
	 */
	public static void fetchGlobalConfiguration(final String callbackIdentifier,boolean isDebugMode)
	{

    	JsonObject oInput = new JsonObject();
	    
	    oInput.addProperty("Platform", "Android");
	    oInput.addProperty("UserId", (String)userId);
	    oInput.addProperty("UserEntityId", entityId);
	    AzureManager.showDebuglog(logTag, "[fetchGlobalConfiguration] calling client api  request: " + oInput);
        

        // The debug flag only changes which server API is invoked; the request body and the reply
        // handling are identical.
        String azureApiName = (isDebugMode == true) ? "GlobalConfigDebug" : "GlobalConfig";
		AzureManager.mobileClient
		.invokeApi(azureApiName, oInput, new ApiJsonOperationCallback() { 
			@Override
	        public void onCompleted(JsonElement result, Exception exception,ServiceFilterResponse response) {
	        	// This runs on the client's completion thread. handleCallBack is called directly
	        	// here, not queued on glSurfaceView as the leaderboard path does.
	        	if (exception != null) {
	                
	                AzureManager.showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 111 exception: " + exception.getLocalizedMessage());
	                AzureManager.showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 111 exception: " + exception.getMessage());
	                
	                handleCallBack(13,"Unable to communicate with server, please check your network connection and try again.", "",callbackIdentifier);
	                
	        	} else if (result != null) {	                
	        		
	        		try 
	        		{
	        			// If the reply is not a JSON object, this throws and the catch below
	        			// reports code 13.
	        			JsonObject objGlobalConfig = result.getAsJsonObject();    				

	        			JSONObject oArrayGlobalConfig = new JSONObject();


	        			// Every field follows the same rule. If the key is missing, a fixed
	        			// default is stored instead: "-" for strings, false for booleans, 0 for
	        			// ints unless noted. A key that is present with a JSON null is not Java
	        			// null, though. Calling getAsString or getAsBoolean on it throws, and the
	        			// whole fetch then ends in code 13. A type mismatch, such as text where
	        			// getAsInt is used, has the same effect.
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


	        			// The key is read and written under this exact spelling. Changing it on
	        			// one side only loses the value.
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
	        			 
	        			 
	        			 // Integer fields go through getAsInt, so a fractional number from the
	        			 // server is truncated.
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

	                    // The default here is 1, unlike the other int fields. The
	                    // SharedPreferences write further down uses the same default and must stay
	                    // in step with it.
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
	        				// The default here is 0. It must match the AdTypeAndroid_4x default
	        				// written to SharedPreferences below.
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
	                    
	                    // videoAdsConfig is not copied into the record. It is stored only in
	                    // SharedPreferences under videoAdsConfigKey, and only when present. If it
	                    // is absent, the previously stored value is left untouched. A JSON object
	                    // here makes getAsString throw, which fails the whole fetch with code 13.
	                    JsonElement adsVideoConfig = objGlobalConfig.get("videoAdsConfig");
	                    if(null != adsVideoConfig)
	                    {
	                    	// This is the same preferences file that is written below through
	                    	// context.
	                    	SharedPreferences prefs = activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION",Context.MODE_PRIVATE);
	                    	SharedPreferences.Editor editor = prefs.edit();

	                    	AzureManager.showDebuglog(logTag, "videoAdsConfig: " + adsVideoConfig);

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
	                    
	                    // The default is -1 rather than 0, so "not sent" stays distinguishable
	                    // from a status of 0.
	                    if(null != objGlobalConfig.get("vodafoneUStatus"))
	                    {
	                    	oArrayGlobalConfig.put("vodafoneUStatus", objGlobalConfig.get("vodafoneUStatus").getAsInt());
	                    }
	                    else
	                    {
	                    	oArrayGlobalConfig.put("vodafoneUStatus", -1);
	                    }
	                    
	                    // A missing key and a literal "-" both store "-". A JSON null still
	                    // reaches getAsString and throws.
	                    JsonElement vodafoneUTermsAndCondition = objGlobalConfig.get("vodafoneUTermsAndCondition");
	                    if(null != vodafoneUTermsAndCondition && !"-".equals(vodafoneUTermsAndCondition.getAsString()))
	                    {
	                    	// The server string is spliced in raw rather than parsed. For example,
	                    	// [{"a":1}] becomes { "VodafoneUTermsAndConditions":[{"a":1}]}. The
	                    	// value is stored as a string, so its validity as JSON is only tested
	                    	// by whoever reads it later.
	                    	String vodafoneUTerms = "{ \"VodafoneUTermsAndConditions\":" + vodafoneUTermsAndCondition.getAsString() + "}";
	                    	oArrayGlobalConfig.put("vodafoneUTermsAndCondition", vodafoneUTerms);
	                    }
	                    else
	                    {
	                    	oArrayGlobalConfig.put("vodafoneUTermsAndCondition", "-");
	                    }

	        			
	        			// The file layout is {"GlobalConfiguration":[ record ]}, which always
	        			// holds exactly one element.
	        			JSONObject oGlobalConfigRecord = new JSONObject();
	        			JSONArray oArrayGlobalConfigs = new JSONArray().put(oArrayGlobalConfig);
	        			oGlobalConfigRecord.put("GlobalConfiguration", oArrayGlobalConfigs);				

	        			//SAVE THIS NEW FILE TO DISK
	        			//
	        			SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION",Context.MODE_PRIVATE); 
	        			SharedPreferences.Editor editor = prefs.edit();
	        			// These three values are duplicated outside the .dat file, so they can be
	        			// read without parsing it. Their defaults mirror the ones used in the
	        			// record.
	        			String appVersionOnServer = objGlobalConfig.get("appversion") != null ? objGlobalConfig.get("appversion").getAsString() : "-"; 
	        			editor.putString("AppVersionOnServer",appVersionOnServer);
	        			editor.putInt("AdTypeAndroid", objGlobalConfig.get("adTypeAndroid") != null ? objGlobalConfig.get("adTypeAndroid").getAsInt() : 1);
	        			editor.putInt("AdTypeAndroid_4x", objGlobalConfig.get("adTypeAndroid_4x") != null ? objGlobalConfig.get("adTypeAndroid_4x").getAsInt() : 0);
	        			editor.commit();
	        			
	        			// The file and preferences are written before code 12 is sent, so the
	        			// success handler can read them.
	        			AzureManager.writeToFile("GlobalConfiguration.dat", "",oGlobalConfigRecord);
	        			// Always empty on this path; code 12 carries no URI.
	        			String blobURI = "";

	        			
	        			//NOTIFY BACK USING CALLBACK TO EXECUTE CMD
	        			AzureManager.showDebuglog(logTag, "[kEventGlobalConfigurationFetchSuccess] " );
	        			handleCallBack(12,"",blobURI, callbackIdentifier);  

	        		} catch (Exception ex) { 
	        			//NOTIFY CALLBACK FUNCTION
	        			AzureManager.showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] exception: " + ex.getLocalizedMessage());
	        			
	        			// Any exception while building or saving the record lands here. This
	        			// includes a write failure after the preferences were already committed.
	        			handleCallBack(13,"Unable to communicate with server, please check your network connection and try again.", "",callbackIdentifier);
	        		}
	        	} else { 	 				
	        		//NOTIFY CALLBACK FUNCTION
	        		AzureManager.showDebuglog(logTag, "[kEventGlobalConfigurationFetchFailed] 2222" );
	        		// A null result without an exception is treated as a failure too.
	        		handleCallBack(13,"Unable to communicate with server, please check your network connection and try again.", "",callbackIdentifier);
	        	} 
	        } });
	}
	
    /**
     * Fetches leaderboard data for the current userId. The outcome is delivered on the GL thread
     * as code 74 with the parsed values, or code 76 with -1 for the three ints and empty strings.
     * fetchFriendData is captured by the anonymous classes, so it must stay effectively final.
     */
    public static void fetchLeaderboardData(String SFrequency, int criteria,int topPlayersCount, boolean fetchFriendData) { 
    	
    	// When friend data is requested, a code 76 callback is queued before the request is even
    	// sent. The request still goes out, so the GL thread can receive this 76 and later a
    	// second callback with the real result.
    	if(fetchFriendData)
    	{
	    	glSurfaceView.queueEvent(new Runnable() {
		      		public void run() {
		                    callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", fetchFriendData);
		                    }
		    });
    	}
    	
    	try
    	{
    		// Criteria and TopPlayersCount are boxed explicitly to pick the Number overload of
    		// addProperty, and SeekFriendsData the Boolean one.
    		JsonObject oInput = new JsonObject();
    		oInput.addProperty("SenderID", userId);
    		oInput.addProperty("Frequency", SFrequency);
    		oInput.addProperty("Criteria", Integer.valueOf(criteria));
    		oInput.addProperty("SeekFriendsData",Boolean.valueOf(fetchFriendData));
    		oInput.addProperty("TopPlayersCount",Integer.valueOf(topPlayersCount));
    		showDebuglog(logTag, "[fetchLeaderboardData] calling client api");

    		mobileClient.invokeApi("FetchLeaderboardData2", oInput, new ApiJsonOperationCallback() { 
    			@Override  
    			public void onCompleted(JsonElement result, Exception exception,ServiceFilterResponse response) {
    				// Every callback from here on is marshalled onto the GL thread through
    				// queueEvent, while parsing happens on the completion thread.
    				if (exception != null) {
    					glSurfaceView.queueEvent(new Runnable() {
    			      		public void run() {
    			                    callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", fetchFriendData);
    			                    }
    			    });
					}  else { 	 
    					try
    					{
							// If exception and result are both null, this throws
							// NullPointerException and the catch below reports code 76.
							JsonObject oData = result.getAsJsonObject();

							// criteria and frequency are required. If either is missing, get
							// returns null, the call throws, and the whole response is reported as
							// code 76.
							int tCriteria = oData.get("criteria").getAsInt();
							String sFrequency = oData.get("frequency").getAsString();
							// expEarned and rank are optional and fall back to 0.
							int expEarned = oData.get("expEarned") != null ? oData.get("expEarned").getAsInt() : 0;		
							int rank = oData.get("rank") != null ? oData.get("rank").getAsInt() : 0;
							
							
    						// userRank and topPlayers are required as well. If either is missing,
    						// the dereference throws and the fetch ends in code 76.
    						JsonElement geUserRank = oData.get("userRank");

    						JsonObject userRankObj = geUserRank.getAsJsonObject();
    						JSONObject userRankjson = new JSONObject();
    						// The per-player defaults are 0 for entityId and rank, "-" for
    						// fullname, "NA" for both DP ids and "0" for score. Score is kept as a
    						// string even when the server sends a number.
    						userRankjson.put("entityId",  userRankObj.get("entityId") != null ? userRankObj.get("entityId").getAsInt() : 0);
    						userRankjson.put("fullname",  userRankObj.get("fullname") != null ? userRankObj.get("fullname").getAsString() : "-");
    						userRankjson.put("facebookDPID", userRankObj.get("facebookDPID") != null ? userRankObj.get("facebookDPID").getAsString() : "NA");
    						userRankjson.put("googleDPID", userRankObj.get("googleDPID") != null ? userRankObj.get("googleDPID").getAsString() : "NA");
    						userRankjson.put("rank", userRankObj.get("rank") != null ? userRankObj.get("rank").getAsInt() : 0);
    						userRankjson.put("score", userRankObj.get("score") != null ? userRankObj.get("score").getAsString() : "0");

    						JsonElement geoTopPlayers = oData.get("topPlayers");

    						JsonArray ojsonList = geoTopPlayers.getAsJsonArray();
    						JSONArray oTopPlayersArray = new JSONArray();
    						// An empty topPlayers array is valid and yields {"topPlayers":[]}.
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

    						
    						// Both of these are always empty; they fill positional slots in
    						// callbackLeaderBoardResults.
    						final String sValue1 = "";
    						final String sValue2 = "";
    						
							// The values parsed above are captured here and only read inside the
							// runnable. Everything the runnable uses must be final or effectively
							// final.
							AzureManager.glSurfaceView.queueEvent(new Runnable() {
	           	        		public void run() {
		           	        		try
		           	        		{
		           	        		
			           	        		AzureManager.showDebuglog(logTag, "[fetchLeaderboardData] tCriteria: " + tCriteria);
			           	        		AzureManager.showDebuglog(logTag, "[fetchLeaderboardData] sFrequency: " + sFrequency);
			           	        		JSONObject oUserRankRecord = new JSONObject();
			           	        		// userRank is wrapped the same way as the config file, as
			           	        		// {"userRank":[ one record ]}.
			           	        		JSONArray oUserRankArray = new JSONArray().put(userRankjson);				           	        		
			           	        		oUserRankRecord.put("userRank", oUserRankArray);
			           	        		String userRank = oUserRankRecord.toString();

			           	        		AzureManager.showDebuglog(logTag, "[fetchLeaderboardData] userRank: " + userRank);
				           	        		
				           	        	JSONObject oTopPlayersRecord = new JSONObject();
				           	        	oTopPlayersRecord.put("topPlayers", oTopPlayersArray);
				           	        	String topPlayers = oTopPlayersRecord.toString();
			           	        		AzureManager.showDebuglog(logTag, "[fetchLeaderboardData] topPlayers: " + topPlayers);

			           	        		// The argument order is code, message, expEarned, rank,
			           	        		// criteria, frequency, userRank JSON, two empty values,
			           	        		// topPlayers JSON and friend flag. The failure calls keep
			           	        		// the same order, with -1 and "" in place of the values.
			           	        		AzureManager.callbackLeaderBoardResults(74, "", expEarned, rank, tCriteria,sFrequency,userRank, sValue1, sValue2, topPlayers, fetchFriendData);
		           	        		}
		           	        		catch(Exception error){ 	
		           	        			// This code is already on the GL thread. The failure is
		           	        			// queued for a later turn instead of being called inline.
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
    						// This covers any parse error before the runnable is queued, so none
    						// of the success values escape.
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
    		// This catches failures while building or sending the request. Unlike every other
    		// path, it calls back directly on the caller's thread, not through queueEvent.
    		AzureManager.callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.", -1, -1, -1, "", "", "", "", "", fetchFriendData);
    	}

    }
}
