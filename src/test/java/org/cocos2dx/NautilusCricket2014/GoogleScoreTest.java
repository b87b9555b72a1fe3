/*
 * Checks the Play Games leaderboard paths of AzureManager against PlayServices. These are score
 * submission, a combined leaderboard that joins the player's own row with the top scores, and
 * uploading top scores to the game server. Every test starts signed in through
 * GoogleTest.signedIn. handleGoogleLeaderBoardResult receives the two halves of one fetch under a
 * shared id, in either order, and calls back once with 156 when both have arrived. 155 answers a
 * missing network, and the tests show that a waiting half is answered and dropped rather than left
 * to join a later fetch.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.PlayServices;

public class GoogleScoreTest extends GameTestBase {
	@Override
	protected void beforeStart() {
		GoogleTest.signedIn();
	}

	/**
	 * Raw score of the first entry PlayServices stores for the leaderboard.
	 */
	private long score(String leaderboardId) {
		return PlayServices.scores(leaderboardId).get(0).getRawScore();
	}

	/** Rows of a 156 answer; fails on any other code. */
	private JSONArray rows(String timeBoundFilter) throws Exception {
		Object[] result = callback();
		assertEquals(156, result[0]);
		assertEquals(timeBoundFilter, result[1]);
		return new JSONObject((String) result[2]).getJSONArray("VodafoneULeaderboardData");
	}

	/**
	 * Google login lets the player's own row be fetched; 8 is its success code.
	 */
	private void googleLogin() throws Exception {
		reply("Google/GoogleLogin", GoogleTest.LOGIN);
		AzureManager.postGGPSSignin("in");
		assertEquals(8, callback()[0]);
	}

	@Test
	public void submitScoreSubmitsTheWholeScorePlainOrImmediately() {
		// Whether submitted plainly or immediately, only the whole part is stored, so 12.9 becomes
		// 12.
		AzureManager.submitScore("lb", 12.9f, 2, false, false);
		AzureManager.submitScore("lb2", 40f, 2, false, true);
		assertEquals(12, score("lb"));
		assertEquals(40, score("lb2"));
	}

	@Test
	public void anIncrementAddsToTheStoredScoreAndTruncatesTheFraction() {
		AzureManager.submitScore("lb", 120f, 2, false, false);
		// With the increment flag the value is added after dropping its fraction: 120 plus 2 gives
		// 122, then plus 3 gives 125.
		AzureManager.submitScore("lb", 2.9f, 2, true, false);
		assertEquals(122, score("lb"));
		AzureManager.submitScore("lb", 3.5f, 2, true, true);
		assertEquals(125, score("lb"));
	}

	@Test
	public void submitScore2AddsToTheStoredScore() {
		// Each call adds to the stored score: 7 then 5 gives 12.
		AzureManager.submitScore2("lb", 7);
		AzureManager.submitScore2("lb", 5);
		assertEquals(12, score("lb"));
	}

	@Test
	public void fetchVodafoneUGoogleLeaderboardJoinsThePlayerWithTheTopScores() throws Exception {
		googleLogin();
		// Another player holds 300, above the player's own 200, so the player ranks second.
		PlayServices.submitScore("lb", GoogleTest.BEE, 300);
		AzureManager.submitScore("lb", 200, 2, false, false);
		AzureManager.fetchVodafoneUGoogleLeaderboard("lb", LeaderboardVariant.TIME_SPAN_ALL_TIME, 10, "f");
		// TIME_SPAN_ALL_TIME is reported as the filter Alltime.
		JSONArray rows = rows("Alltime");
		assertEquals(2, rows.length());
		assertEquals("g2", rows.getJSONObject(0).getString("id"));
		assertFalse(rows.getJSONObject(0).getBoolean("isUser"));
		JSONObject me = rows.getJSONObject(1);
		// The player's row follows the top scores with isUser true, and its rank and score are
		// strings.
		assertEquals("2", me.getString("rank"));
		assertEquals("200", me.getString("score"));
		assertTrue(me.getBoolean("isUser"));
		// A leaderboard with no scores answers 157.
		AzureManager.fetchVodafoneUGoogleLeaderboard("empty", LeaderboardVariant.TIME_SPAN_WEEKLY, 10, "e");
		assertEquals(157, callback()[0]);
	}

	@Test
	public void thePlayersScoreJoinsTheTopScoresInEitherOrderFlaggedOrAppended() throws Exception {
		// Top scores arrive first and the player's row second, so the player is appended after the
		// one other row.
		AzureManager.handleGoogleLeaderBoardResult(new JSONArray("[{\"id\":\"g2\",\"isUser\":false}]"), false, "Weekly", "a");
		AzureManager.handleGoogleLeaderBoardResult(new JSONArray("[{\"id\":\"g1\",\"isUser\":true}]"), true, "Weekly", "a");
		JSONArray rows = rows("Weekly");
		assertEquals(2, rows.length());
		assertEquals("g1", rows.getJSONObject(1).getString("id"));
		// Here the player's half arrives first and the top scores already contain the same id, so
		// nothing is appended and that entry becomes flagged isUser.
		AzureManager.handleGoogleLeaderBoardResult(new JSONArray("[{\"id\":\"g1\",\"isUser\":true}]"), true, "Daily", "b");
		AzureManager.handleGoogleLeaderBoardResult(new JSONArray("[{\"id\":\"g1\",\"isUser\":false},{\"id\":\"g2\",\"isUser\":false}]"), false, "Daily", "b");
		rows = rows("Daily");
		assertEquals(2, rows.length());
		assertTrue(rows.getJSONObject(0).getBoolean("isUser"));
		assertFalse(rows.getJSONObject(1).getBoolean("isUser"));
	}

	@Test
	public void noNetworkGives155AtOnceAndDropsTheHalfPair() throws Exception {
		googleLogin();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// This top-scores half waits under id h for its pair.
		AzureManager.handleGoogleLeaderBoardResult(new JSONArray("[{\"id\":\"stale\",\"isUser\":false}]"), false, "Daily", "h");
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network the fetch answers 155 at once.
		AzureManager.fetchVodafoneUGoogleLeaderboard("lb", LeaderboardVariant.TIME_SPAN_ALL_TIME, 10, "n");
		assertEquals(155, callback()[0]);
		// The waiting half for h is answered 155 too, which ends that pair.
		AzureManager.handleGoogleLeaderBoardResult(new JSONArray(), true, "Daily", "h");
		assertEquals(155, callback()[0]);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		PlayServices.submitScore("lb", GoogleTest.BEE, 300);
		AzureManager.fetchVodafoneUGoogleLeaderboard("lb", LeaderboardVariant.TIME_SPAN_ALL_TIME, 10, "f");
		JSONArray rows = rows("Alltime");
		// One row only, so neither the stale half nor a player row was joined.
		assertEquals(1, rows.length());
		assertEquals("g2", rows.getJSONObject(0).getString("id"));

		// A half that arrives offline still pairs with its other half, so the next fetch is not joined to it.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AzureManager.handleGoogleLeaderBoardResult(new JSONArray(), true, "Daily", "o");
		assertEquals(155, callback()[0]);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// The pair completes online and is still answered 155.
		AzureManager.handleGoogleLeaderBoardResult(new JSONArray("[{\"id\":\"stale\",\"isUser\":false}]"), false, "Daily", "o");
		assertEquals(155, callback()[0]);
		AzureManager.fetchVodafoneUGoogleLeaderboard("lb", LeaderboardVariant.TIME_SPAN_ALL_TIME, 10, "f");
		rows = rows("Alltime");
		assertEquals(1, rows.length());
		assertEquals("g2", rows.getJSONObject(0).getString("id"));
	}

	@Test
	public void submitGoogleLeaderboardScoreToServerUploadsTheTopScores() throws Exception {
		reply("UpdateVodafoneULeaderBoard", "{}");
		PlayServices.submitScore("lb", GoogleTest.BEE, 80);
		AzureManager.submitScore("lb", 50, 2, false, false);
		// Success answers 166, and the upload body is an array with one object per top score.
		AzureManager.submitGoogleLeaderboardScoreToServer("lb", LeaderboardVariant.TIME_SPAN_WEEKLY, 10, "s");
		assertEquals(166, callback()[0]);
		JsonObject top = JsonParser.parseString(server.getRequests().get(0).body()).getAsJsonArray().get(0).getAsJsonObject();
		// Weekly goes out as LeaderBoardType 1, with the score and display rank as strings and the
		// rank also as a number.
		assertEquals("{\"PlayerId\":\"g2\",\"GamerName\":\"Bee\",\"LeaderBoardId\":\"lb\",\"LeaderBoardType\":1,"
				+ "\"Score\":\"80\",\"DisplayRank\":\"1\",\"NumericRank\":1}", top.toString());
	}

	@Test
	public void submitGoogleLeaderboardScoreToServerFailsWith165OnNoScoresOrAServerError() throws Exception {
		// With no scores the upload answers 165 and sends no request.
		AzureManager.submitGoogleLeaderboardScoreToServer("lb", LeaderboardVariant.TIME_SPAN_WEEKLY, 10, "s");
		assertEquals(165, callback()[0]);
		assertTrue(server.getRequests().isEmpty());
		AzureManager.submitScore("lb", 50, 2, false, false);
		// With a score but no reply file the one request fails and also answers 165.
		AzureManager.submitGoogleLeaderboardScoreToServer("lb", LeaderboardVariant.TIME_SPAN_WEEKLY, 10, "s");
		assertEquals(165, callback()[0]);
		assertEquals(1, server.getRequests().size());
	}
}
