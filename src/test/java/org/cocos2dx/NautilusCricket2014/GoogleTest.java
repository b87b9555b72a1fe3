/*
 * Covers Google sign-in, Play Games features and real-time rooms through AzureManager.
 * PlayServices holds the player, person and account name that signedIn sets before the activity
 * starts. Account picking and player selection go through activities started for result, which the
 * tests answer through the shadow activity. Sign-ins answer 8 on success and 9 on failure, and the
 * login request carries the account name, person id and player id. Room tests inspect
 * PlayServices.room, its participant ids and the messages sent.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.plus.model.people.Person;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import standin.PlayServices;
import standin.PlayServices.SentMessage;

public class GoogleTest extends GameTestBase {
	static final String EMAIL = "gee@example.com";
	static final String LOGIN = "{\"uid\":\"u1\",\"userId\":\"gee\",\"googleid\":\"g1\",\"mobileServiceAuthenticationToken\":\"t\",\"userdatablobname\":\"b\"}";
	/**
	 * A second player; GoogleScoreTest uses it as the rival on leaderboards.
	 */
	static final Player BEE = new Player("g2", "Bee", "http://icon/g2");

	@Override
	protected void beforeStart() {
		signedIn();
	}

	/** A signed-in player, 30 this year, female. */
	static void signedIn() {
		PlayServices.currentPlayer = new Player("g1", "Gee", null);
		// The birth date is 1 May of the year 30 years back, so the age is 29 or 30 depending on
		// the day, both inside the 25-34 band logged at sign-in.
		int born = Calendar.getInstance().get(Calendar.YEAR) - 30;
		PlayServices.currentPerson = new Person("p1", "Gee P", 1, born + "-05-01", "en", "http://img/p1");
		PlayServices.accountName = EMAIL;
	}

	/** Answers the started activity that expects requestCode with data. */
	private void answer(int requestCode, int resultCode, Intent data) {
		// Fails if the next activity started for result has a different request code.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
	}

	private void pick(String email) {
		// Request code 1000 is the account picker, and the chosen name goes in KEY_ACCOUNT_NAME.
		answer(1000, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
	}

	@Test
	public void googleLoginLogsInWithThePickedAccount() throws Exception {
		reply("Google/GoogleLogin", LOGIN);
		// The account must exist on the device for the pick to be accepted.
		shadowOf(AccountManager.get(activity)).addAccount(new Account(EMAIL, "com.google"));
		AzureManager.googleLogin("g");
		pick(EMAIL);
		assertEquals(8, callback()[0]);
		// A Google login sets user type 2, and logout sets -1.
		assertEquals(2, AzureManager.getCurrentUserType());
		JSONObject sent = new JSONObject(server.getRequests().get(0).body());
		assertEquals(EMAIL, sent.getString("Emailid"));
		assertEquals("p1", sent.getString("Uid"));
		assertEquals("g1", sent.getString("GooglePlayerID"));
	}

	@Test
	public void googleLoginFailsWithNineForAnUnknownAccountOrACancelledPicker() throws Exception {
		reply("Google/GoogleLogin", LOGIN);
		AzureManager.googleLogin("g");
		// A picked name with no matching device account fails with 9.
		pick("nobody@example.com");
		assertEquals(9, callback()[0]);
		AzureManager.googleLogin("g");
		answer(1000, Activity.RESULT_CANCELED, null);
		assertEquals(9, callback()[0]);
		// Neither failed sign-in sent a request.
		assertTrue(server.getRequests().isEmpty());
	}

	@Test
	public void googleGPSSignInLogsInAndSendsAgeAndGender() throws Exception {
		reply("Google/GoogleLogin", LOGIN);
		AzureManager.googleGPSSignIn("gps");
		Object[] result = callback();
		assertEquals(8, result[0]);
		assertEquals("gps", result[3]);
		List<String> events = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NautilusCricket2014")) {
			events.add(item.msg);
		}
		// Exactly two events are logged, the age band and the sex.
		assertEquals(List.of("game event USER DETAILS / AGE / 25-34", "game event USER DETAILS / SEX / FEMALE"), events);
	}

	@Test
	public void googleSignInWithoutAPlayerFailsWithNine() throws Exception {
		// Signed out and with no current player, both sign-in paths fail with 9 and keep the
		// caller's id.
		activity.signOut();
		PlayServices.currentPlayer = null;
		AzureManager.googleGPSSignIn("gps");
		Object[] result = callback();
		assertEquals(9, result[0]);
		assertEquals("gps", result[3]);
		AzureManager.postGGPSSignin("post");
		result = callback();
		assertEquals(9, result[0]);
		assertEquals("post", result[3]);
	}

	@Test
	public void signInExistingUserSignsInWithGoogleOnlyWhenAskedAndThenResumes() throws Exception {
		reply("Google/GoogleLogin", LOGIN);
		// Not asked to use Google and not signed in, the call answers 3.
		AzureManager.signInExistingUser("a", false);
		assertEquals(3, callback()[0]);
		AzureManager.signInExistingUser("b", true);
		Object[] signedIn = callback();
		assertEquals(8, signedIn[0]);
		assertEquals("b", signedIn[3]);
		// After the Google sign-in a later call answers 8 from the existing session, and the
		// single request count shows no second login.
		AzureManager.signInExistingUser("c", false);
		Object[] resumed = callback();
		assertEquals(8, resumed[0]);
		assertEquals("c", resumed[3]);
		assertEquals(1, server.getRequests().size());
	}

	@Test
	public void logoutSignsOutOfGoogle() throws Exception {
		reply("Google/GoogleLogin", LOGIN);
		AzureManager.postGGPSSignin("in");
		assertEquals(8, callback()[0]);
		AzureManager.logout();
		// Logout also disconnects the API client.
		assertFalse(activity.getApiClient().isConnected());
		assertEquals(-1, AzureManager.getCurrentUserType());
	}

	@Test
	public void unlockAchievementUnlocksIt() {
		AzureManager.unlockAchievement("a1");
		assertEquals(Set.of("a1"), PlayServices.unlockedAchievements);
	}

	@Test
	public void showAchievementsAndShowLeaderBoardStartPlayGamesScreens() {
		AzureManager.showAchievements();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());
		AzureManager.showLeaderBoard("lb");
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("lb", started.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
	}

	@Test
	public void submitEventCountsEachSubmissionAndDropsItWhileSignedOut() {
		AzureManager.submitEvent("e1");
		AzureManager.submitEvent("e1");
		assertEquals(Integer.valueOf(2), PlayServices.eventCounts.get("e1"));
		activity.signOut();
		// While signed out the event is not counted.
		AzureManager.submitEvent("e1");
		assertEquals(Integer.valueOf(2), PlayServices.eventCounts.get("e1"));
	}

	@Test
	public void updateGooglePlayerIdSendsThePlayerAndAnswersItsId() throws Exception {
		// With no reply file the update fails with 167; once a reply exists it answers 168 with
		// the player id as payload.
		AzureManager.updateGooglePlayerId("u", true);
		assertEquals(167, callback()[0]);
		reply("UpdateGooglePlayerId", "{}");
		AzureManager.updateGooglePlayerId("u", true);
		Object[] result = callback();
		assertEquals(168, result[0]);
		assertEquals("g1", result[2]);
		// The second request is the successful attempt, and the failed one also reached the
		// server.
		JSONObject sent = new JSONObject(server.getRequests().get(1).body());
		assertEquals("Gee", sent.getString("GooglePlayerName"));
	}

	@Test
	public void fetchBattleInvitationsListsTheInviters() throws Exception {
		PlayServices.invitations.add(new Invitation("i1", BEE));
		PlayServices.invitations.add(new Invitation("i2", new Player("g3", "Cee", null)));
		AzureManager.fetchBattleInvitations("inv");
		Object[] result = callback();
		// Invitations answer code 0, each listing the invitation id, the inviter's name and icon
		// URL, or na when there is no icon.
		assertEquals(0, result[0]);
		JSONArray list = new JSONObject((String) result[2]).getJSONArray("googleInvitations");
		assertEquals("{\"id\":\"i1\",\"name\":\"Bee\",\"url\":\"http:\\/\\/icon\\/g2\"}", list.get(0).toString());
		assertEquals("na", list.getJSONObject(1).getString("url"));
	}

	@Test
	public void startQuickGameCreatesAnAutoMatchedRoom() {
		AzureManager.startQuickGame(3);
		assertEquals(3, PlayServices.room.getVariant());
		// A quick game passes the variant through and auto-matches exactly one opponent.
		assertEquals(1, PlayServices.room.getAutoMatchCriteria().getInt("max_automatch_players"));
	}

	@Test
	public void selectFriendMultiplayerCreatesARoomWithTheSelectedPlayer() {
		AzureManager.selectFriendMultiplayer();
		// Request code 10000 is the player picker, and the chosen ids go in EXTRA_PLAYER_IDS.
		answer(10000, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(List.of("g2"))));
		// Participant ids are p_ plus the player id, with the creating player first.
		assertEquals(List.of("p_g1", "p_g2"), PlayServices.room.getParticipantIds());
	}

	@Test
	public void acceptInviationJoinsTheInvitersRoom() {
		PlayServices.invitations.add(new Invitation("i1", BEE));
		AzureManager.acceptInviation("i1");
		// Joining lists the inviter first and removes the accepted invitation.
		assertEquals(List.of("p_g2", "p_g1"), PlayServices.room.getParticipantIds());
		assertTrue(PlayServices.invitations.isEmpty());
	}

	@Test
	public void sendMessageSendsReliablyToTheOtherOrUnreliablyToAll() {
		PlayServices.invitations.add(new Invitation("i1", BEE));
		AzureManager.acceptInviation("i1");
		// A reliable message goes to the other participant by id, while an unreliable one has no
		// recipient and goes to everyone.
		AzureManager.sendMessage("hi", true);
		AzureManager.sendMessage("yo", false);
		List<SentMessage> sent = PlayServices.sentMessages;
		assertEquals(2, sent.size());
		assertEquals("p_g2", sent.get(0).recipientParticipantId());
		assertEquals("hi", new String(sent.get(0).data(), StandardCharsets.UTF_8));
		assertTrue(sent.get(0).reliable());
		assertNull(sent.get(1).recipientParticipantId());
		assertEquals("yo", new String(sent.get(1).data(), StandardCharsets.UTF_8));
		assertFalse(sent.get(1).reliable());
	}

	@Test
	public void leaveRoomGoingAsynLeavesTheRoom() {
		AzureManager.startQuickGame(0);
		AzureManager.leaveRoomGoingAsyn();
		assertNull(PlayServices.room);
		// After leaving, a message is not sent at all.
		AzureManager.sendMessage("late", false);
		assertTrue(PlayServices.sentMessages.isEmpty());
	}
}
