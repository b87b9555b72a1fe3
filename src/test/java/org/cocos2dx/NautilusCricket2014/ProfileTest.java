/*
 * Checks the configuration, economy, login-gift and stats calls of AzureManager. Each test queues
 * a server reply, makes the call, then checks the callback, the request body and the JSON .dat
 * files in the app's files directory. Stored files hold a one-element array under a key, which
 * first() reads back. Fields absent from a reply come back with defaults such as 0, -1 or '-'. A
 * reply missing a field the code requires is reported as a failure with NET.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

public class ProfileTest extends GameTestBase {
	/**
	 * Contents for UserLeaderBoardStats.dat. updateLeaderBoardStats sends only the inner array as
	 * the request body.
	 */
	private static final String ROWS = "{\"UserLeaderBoardStats\":[{\"score\":5}]}";

	private File file(String name) {
		return new File(activity.getFilesDir(), name);
	}

	private JSONObject first(String name, String key) throws Exception {
		// Parses the whole file as a JSON object and returns element 0 of the named array. It
		// throws if the file, the key or the element is absent.
		return new JSONObject(new String(Files.readAllBytes(file(name).toPath()))).getJSONArray(key).getJSONObject(0);
	}

	private Object[] economy() throws Exception {
		// UpdateUserEconomy answers through its own callBackUserEconomyUpdation with four
		// arguments: code, error, payload, then the coin total, or -1 on failure.
		return await("callBackUserEconomyUpdation").args().toArray();
	}

	@Test
	public void fetchGlobalConfigurationStoresTheConfiguration() throws Exception {
		reply("GlobalConfig", "{\"appversion\":\"2.1\",\"adTypeAndroid\":3,\"forceupdate\":true,\"videoAdsConfig\":\"v\"}");
		AzureManager.fetchGlobalConfiguration("c", false);
		expect(12, "", "", "c");
		// Before login the request carries UserId 'na' and UserEntityId -1.
		assertEquals("{\"Platform\":\"Android\",\"UserId\":\"na\",\"UserEntityId\":-1}", lastBody());
		JSONObject config = first("GlobalConfiguration.dat", "GlobalConfiguration");
		assertEquals("2.1", config.getString("appversion"));
		assertEquals(3, config.getInt("adTypeAndroid"));
		// Fields absent from the reply are stored with defaults: adTypeAndroid_4x 0,
		// vodafoneUStatus -1 and datafilename '-'.
		assertEquals(0, config.getInt("adTypeAndroid_4x"));
		assertEquals(-1, config.getInt("vodafoneUStatus"));
		assertEquals("-", config.getString("datafilename"));
		assertTrue(config.getBoolean("forceupdate"));
		assertEquals("2.1", AzureManager.getAppVersionServer());
		// videoAdsConfig is also written to the game's shared preferences under VIDEO_ADS_CONFIG.
		assertEquals("v", activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).getString("VIDEO_ADS_CONFIG", null));
		AzureManager.fetchGlobalConfiguration("d", true);
		expect(13, NET, "", "d");
		// Passing true sends the request to GlobalConfigDebug. With no reply queued, that call
		// failed with 13 and NET.
		assertEquals("GlobalConfigDebug", server.getRequests().get(1).name());
	}

	@Test
	public void updateUserDataRevisionRewritesTheStoredConfiguration() throws Exception {
		login();
		reply("GlobalConfig", "{\"appversion\":\"2.1\",\"vodafoneUTermsAndCondition\":\"[{\\\"a\\\":1}]\"}");
		AzureManager.fetchGlobalConfiguration("c", false);
		assertEquals(12, callback()[0]);
		reply("UpdateUserDataRevision", "{\"canUpdateFile\":true,\"newBlobRevision\":5,\"failureReason\":\"\"}");
		AzureManager.UpdateUserDataRevision(4, "u");
		expect(66, "", "{\"UserDataRevisionUpdationResponse\":[{\"canUpdateFile\":true,\"newBlobRevision\":5,\"failureReason\":\"\"}]}", "u");
		assertEquals("{\"Id\":\"u1\",\"CurrentRevision\":4}", lastBody());
		JSONObject config = first("GlobalConfiguration.dat", "GlobalConfiguration");
		// The stored configuration from the earlier fetch is rewritten with revision 5 and the
		// uploaded flag, keeping appversion. The fetch therefore has to come first.
		assertEquals(5, config.getInt("userdatablobrevision"));
		assertTrue(config.getBoolean("isuserdatafileuploaded"));
		assertEquals("2.1", config.getString("appversion"));
		// The terms string from the reply is stored wrapped in an object under
		// VodafoneUTermsAndConditions, including the space after the brace.
		assertEquals("{ \"VodafoneUTermsAndConditions\":[{\"a\":1}]}", config.getString("vodafoneUTermsAndCondition"));
	}

	@Test
	public void updateUserEconomyReportsTheUpdatedCoins() throws Exception {
		login();
		reply("UpdateUserEconomy", "{\"updatedCoins\":150,\"economyUpdationData\":[{\"id\":\"a1\",\"updateType\":2},{}]}");
		AzureManager.UpdateUserEconomy("{\"BulkData\":[{\"coins\":50}]}");
		// The empty second row gets id '-' and updateType 0, and updatedCoins 150 arrives as the
		// fourth argument.
		assertArrayEquals(new Object[] {79, "", "{\"UserCoinsResponse\":[{\"id\":\"a1\",\"updateType\":2},{\"id\":\"-\",\"updateType\":0}]}", 150}, economy());
		// Id and EntityId are put ahead of the caller's BulkData in the body.
		assertEquals("{\"Id\":\"u1\",\"EntityId\":7,\"BulkData\":[{\"coins\":50}]}", lastBody());
	}

	@Test
	public void updateUserLoginGiftStatusMarksTheRewardInTheProfile() throws Exception {
		login();
		reply("UpdateUserLoginGiftStatus", "{\"loginType\":1}");
		AzureManager.UpdateUserLoginGiftStatus(1, "g");
		expect(83, "", "", "g");
		assertEquals("{\"Id\":\"u1\",\"EntityId\":7,\"LoginType\":1}", lastBody());
		// A loginType 1 reply marks isFBRewardGiven in UserProfile.dat.
		assertTrue(first("UserProfile.dat", "UserProfile").getBoolean("isFBRewardGiven"));
	}

	@Test
	public void fetchUserStatsWrapsTheStatsInAList() throws Exception {
		login();
		reply("FetchUserStats", "{\"userName\":\"abc\",\"matchesplayed\":3,\"battingaverage\":41.5}");
		AzureManager.FetchUserStats("s");
		Object[] result = callback();
		assertEquals(25, result[0]);
		JSONObject stats = new JSONObject((String) result[2]).getJSONArray("UserStats").getJSONObject(0);
		assertEquals("abc", stats.getString("userName"));
		assertEquals(3, stats.getInt("matchesplayed"));
		assertEquals(41.5, stats.getDouble("battingaverage"), 0);
		// Stats are wrapped as a one-element UserStats array, with absent rank 0 and grade '-'.
		assertEquals(0, stats.getInt("rank"));
		assertEquals("-", stats.getString("grade"));
		assertEquals("{\"Id\":\"u1\",\"EntityId\":7}", lastBody());
	}

	@Test
	public void fetchUserAllStatsListsEveryRow() throws Exception {
		// No login is needed. The empty second row still appears, with frequency '-'.
		reply("FetchUserAllStats", "[{\"matchesplayed\":2,\"frequency\":\"weekly\"},{}]");
		AzureManager.FetchUserAllStats("a");
		Object[] result = callback();
		assertEquals(146, result[0]);
		var rows = new JSONObject((String) result[2]).getJSONArray("UserAllStats");
		assertEquals(2, rows.length());
		assertEquals(2, rows.getJSONObject(0).getInt("matchesplayed"));
		assertEquals("weekly", rows.getJSONObject(0).getString("frequency"));
		assertEquals("-", rows.getJSONObject(1).getString("frequency"));
	}

	@Test
	public void updateLeaderBoardStatsSendsTheStoredRows() throws Exception {
		Files.writeString(file("UserLeaderBoardStats.dat").toPath(), ROWS);
		reply("UpdateLeaderBoardAttributes3", "[{\"id\":\"r1\"},{\"id\":\"r2\"}]");
		AzureManager.updateLeaderBoardStats("l");
		expect(23, "", "{\"UpdateLeaderBoardStats\":[{\"id\":\"r1\"},{\"id\":\"r2\"}]}", "l");
		assertEquals("[{\"score\":5}]", lastBody());
	}

	@Test
	public void anUnknownUserOrAMissingFileIsRefusedWithoutARequest() throws Exception {
		AzureManager.UpdateUserDataRevision(4, "u");
		expect(67, NET, "", "u");
		AzureManager.UpdateUserEconomy("{\"BulkData\":[]}");
		assertArrayEquals(new Object[] {80, NET, "", -1}, economy());
		AzureManager.updateLeaderBoardStats("l");
		expect(24, NET, "", "l");
		assertTrue(server.getRequests().isEmpty());
	}

	@Test
	public void emptyListsAnswerWithTheirOwnCodes() throws Exception {
		reply("FetchUserAllStats", "[]");
		AzureManager.FetchUserAllStats("a");
		// An empty stats array is a success with an empty list.
		expect(146, "", "{\"UserAllStats\":[]}", "a");
		Files.writeString(file("UserLeaderBoardStats.dat").toPath(), ROWS);
		reply("UpdateLeaderBoardAttributes3", "[]");
		AzureManager.updateLeaderBoardStats("l");
		// An empty answer to the stats upload is a failure, 24 with NET.
		expect(24, NET, "", "l");
	}

	@Test
	public void malformedRepliesReportFailure() throws Exception {
		login();
		// A null appversion fails the configuration fetch.
		reply("GlobalConfig", "{\"appversion\":null}");
		AzureManager.fetchGlobalConfiguration("c", false);
		expect(13, NET, "", "c");
		// A revision reply with only canUpdateFile false fails.
		reply("UpdateUserDataRevision", "{\"canUpdateFile\":false}");
		AzureManager.UpdateUserDataRevision(4, "u");
		expect(67, NET, "", "u");
		// An economy reply without economyUpdationData fails with coins -1.
		reply("UpdateUserEconomy", "{\"updatedCoins\":150}");
		AzureManager.UpdateUserEconomy("{\"BulkData\":[]}");
		assertArrayEquals(new Object[] {80, NET, "", -1}, economy());
		// An object where an array is expected fails with 147.
		reply("FetchUserAllStats", "{}");
		AzureManager.FetchUserAllStats("a");
		expect(147, NET, "", "a");
	}
}
