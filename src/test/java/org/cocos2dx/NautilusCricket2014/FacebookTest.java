/*
 * Exercises the Facebook flows through FacebookLogin, AzureManager and FacebookWrapper, covering
 * login and server sign-in, keeping the user and friends across a restart, logout, wall posts,
 * invites, friend sorting, leaderboard loading and app-request handling. Each test queues Graph
 * data with graph and server answers with reply, then follows the game's callbacks with expect and
 * its native calls with await. Private members are reached by reflection where the game reaches
 * them through JNI or where only FacebookWrapper reads them.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Graph;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.NativeCode;

public class FacebookTest extends GameTestBase {
	/**
	 * These fixtures use single quotes and go through q or straight into graph. An app request
	 * whose message equals INVITE counts as an invite, with flag 1, and any other message counts
	 * as a gift, with flag 0.
	 */
	static final String USER = "{'id':'10','name':'Asha Rao','email':'a@b.c','first_name':'Asha','last_name':'Rao','gender':'female','locale':'en_IN'}";
	static final String FRIENDS = "'friends':[{'id':'21','name':'Zed','picture':{'data':{'url':'z.png'}}},{'id':'22','name':'Amy','picture':{'data':{'url':'a.png'}}}]";
	static final String INVITE = "Check out this game!";

	@Override
	protected void beforeStart() {
		// A new process has no Facebook session.
		Session.setActiveSession(null);
	}

	private FacebookLogin facebookLogin() {
		// setup takes the activity through create, start and resume, and idle then lets its posted
		// work run.
		FacebookLogin login = Robolectric.buildActivity(FacebookLogin.class).setup().get();
		idle();
		return login;
	}

	// The native side starts a Facebook login through JNI, which reaches the private fbLogin.
	private static void fbLogin(String callbackId) throws Exception {
		Method fbLogin = AzureManager.class.getDeclaredMethod("fbLogin", String.class);
		// setAccessible is needed because fbLogin is private. The method is static, so invoke
		// takes a null receiver.
		fbLogin.setAccessible(true);
		fbLogin.invoke(null, callbackId);
	}

	@Test
	public void facebookLoginFetchesTheUserForTheWrapperThenFinishes() throws Exception {
		graph("{'me':" + USER + "}");
		FacebookLogin login = facebookLogin();
		// The login ends in the native scene switch, and by then the activity is finishing and
		// holds the fetched user as the current one.
		await("nativeSwitchQuizLevelSelectionScene");
		assertTrue(login.isFinishing());
		assertEquals("10", FacebookLogin.getCurrentUser().getId());
		FacebookWrapper wrapper = FacebookWrapper.getInstance();
		// userName is blanked first, so the assertion shows that loadUserProfile filled it in
		// again.
		wrapper.userName = "";
		wrapper.loadUserProfile();
		assertEquals("10", wrapper.userId);
		assertEquals("Asha Rao", wrapper.userName);
	}

	@Test
	public void aDestroyedLoginActivityIsNotKept() {
		// A new process keeps no login activity.
		FacebookLogin.instance = null;
		// The destroyed activity must not stay as FacebookLogin.instance, and the next one created
		// takes its place.
		Robolectric.buildActivity(FacebookLogin.class).setup().pause().stop().destroy();
		assertSame(facebookLogin(), FacebookLogin.instance);
	}

	@Test
	public void loginErrorMessagesTellACancelAHashMismatchAndOtherErrors() {
		FacebookLogin login = Robolectric.buildActivity(FacebookLogin.class).get();
		assertEquals("User cancelled Facebook login", login.getLoginErrorMessage(new FacebookOperationCanceledException("closed")));
		// The app-id mismatch text gives the hash message inside a cancel exception. The same text
		// in a plain FacebookException falls through to the unknown-error message.
		assertEquals("Hash Key Not Matched", login.getLoginErrorMessage(new FacebookOperationCanceledException("Remote_App_Id does not match stored id ")));
		assertEquals("There was an unknown error while logging into Facebook. Please try again",
				login.getLoginErrorMessage(new FacebookException("remote_app_id does not match stored id ")));
	}

	/** Signs in player 10 with Facebook and at the server. */
	private void facebookSignIn() throws Exception {
		graph("{'me':" + USER + "," + FRIENDS + "}");
		reply("Facebook/FBLogin", q("{'uid':'u1','userId':'Facebook:10','facebookid':'10','mobileServiceAuthenticationToken':'t','userdatablobname':'b'}"));
		fbLogin("fb");
		// One fbLogin reports 10 and then 6 to the same id, and resuming later gives the same
		// pair.
		expect(10, "", "", "fb");
		expect(6, "", "", "fb");
	}

	/** A new process: no Facebook session or user in memory. */
	private void restart() {
		// With the session and FacebookUser cleared, the new activity can restore only what was
		// written to files and shared preferences.
		controller.pause().stop().destroy();
		Session.setActiveSession(null);
		FacebookUser.getInstance().clear();
		activity = Robolectric.buildActivity(NautilusCricket2014.class).setup().get();
	}

	@Test
	public void aFacebookLoginSignsInAtTheServerAndIsKeptAcrossARestart() throws Exception {
		facebookSignIn();
		// The server login carries the Facebook id as Uid and the display name as Username.
		assertTrue(server.getRequests().get(0).body().contains(q("'Uid':'10','Username':'Asha Rao'")));
		// The friends, with their picture URLs, are written to FBUserFriendsData.dat in the files
		// directory.
		assertTrue(Files.readString(new File(activity.getFilesDir(), "FBUserFriendsData.dat").toPath()).contains(q("'url':'z.png'")));
		assertEquals(2, FacebookUser.getInstance().getFriends().size());

		restart();
		assertEquals("Asha Rao", AzureManager.getUserName());
		assertEquals(2, FacebookUser.getInstance().getFriends().size());
		// With the FBLogin reply removed, any server login would fail. signInExistingUser
		// succeeding while the request count stays at 1 shows it did not call the server.
		new File(replies, "Facebook/FBLogin.json").delete();
		AzureManager.signInExistingUser("resume", false);
		expect(10, "", "", "resume");
		expect(6, "", "", "resume");
		assertEquals(1, server.getRequests().size());

		AzureManager.facebookLogout();
		// Logout closes the session, clears the user and empties the game's shared preferences.
		assertTrue(Session.getActiveSession().isClosed());
		assertFalse(FacebookUser.getInstance().isLoggedIn());
		assertTrue(activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).getAll().isEmpty());
	}

	@Test
	public void aRestoredUserWithoutStoredFriendsFetchesThemAtTheNextLogin() throws Exception {
		facebookSignIn();
		// With the friends key removed, the restored user has no friends list until
		// signInExistingUser has reported and the queued fetch has run.
		activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit().remove(FacebookUser.getFriendsKey()).commit();

		restart();
		assertNull(FacebookUser.getInstance().getFriends());
		AzureManager.signInExistingUser("resume", false);
		expect(10, "", "", "resume");
		expect(6, "", "", "resume");
		idle();
		assertEquals(2, FacebookUser.getInstance().getFriends().size());
	}

	@Test
	public void facebookLoginFailuresReportSeven() throws Exception {
		// An opened session with no Graph data makes fbLogin report 7 and close the session.
		Session.openActiveSession(activity, true, null);
		fbLogin("open");
		expect(7, NET, "", "open");
		assertTrue(Session.getActiveSession().isClosed());
		// Friends without a me entry make the user lookup fail with 7, and 10 still follows for
		// the same id.
		graph("{" + FRIENDS + "}");
		fbLogin("nouser");
		expect(7, NET, "", "nouser");
		expect(10, "", "", "nouser");
		// When no FBLogin reply is queued, postFacebookLogin reports 7 with the server's error
		// body as the message.
		AzureManager.postFacebookLogin(new JSONObject(q(USER)), "server");
		expect(7, q("{'error':'no reply for Facebook/FBLogin'}"), "", "server");
	}

	@Test
	public void aWallPostOpensTheSessionThenPostsOnce() throws Exception {
		// Posting needs a session. The call opens one, shows the feed dialog exactly once with the
		// text as its description, and confirms with a toast.
		AzureManager.postOnFaceBookWall("I scored 50");
		idle();
		assertEquals(1, WebDialog.SHOWN.size());
		assertEquals("I scored 50", WebDialog.SHOWN.get(0).getString("description"));
		assertEquals("Posted successfully on your wall.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameInvitesAreSentThroughTheRequestsDialog() throws Exception {
		AzureManager.sendFacebookGameRequests();
		idle();
		assertEquals("Real Cricket\u2122 16 Invitation", WebDialog.SHOWN.get(0).getString("title"));
		assertEquals("Invitations to selected friends have been sent.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void friendsAreOrderedByFirstLetterKeepingTheServerOrderWithinALetter() throws Exception {
		// Friends are sorted by first letter only, and the sort is stable. Amy (2) stays ahead of
		// Abe (4) as the server sent them, even though Abe is alphabetically first. The ids move
		// with their names.
		graph("{'friends':[{'id':'1','name':'Zed'},{'id':'2','name':'Amy'},{'id':'3','name':'Bea'},{'id':'4','name':'Abe'}]}");
		Session.openActiveSession(activity, true, null);
		FacebookWrapper wrapper = FacebookWrapper.getInstance();
		wrapper.loadFriends();
		idle();
		assertArrayEquals(new String[] {"Amy", "Abe", "Bea", "Zed"}, wrapper.friendNames);
		assertArrayEquals(new String[] {"2", "4", "3", "1"}, wrapper.friendIds);
	}

	@Test
	public void theLeaderboardListsTheFriendsAndThePlayer() throws Exception {
		graph("{'me':" + USER + "," + FRIENDS + "}");
		facebookLogin();
		FacebookWrapper wrapper = FacebookWrapper.getInstance();
		// Both fields are cleared so the assertions show that loadLeaderboard filled them: the
		// friends in server order, 21 and 22, then the player, 10, last.
		wrapper.userName = "";
		wrapper.friendIdList = null;
		wrapper.loadLeaderboard();
		idle();
		assertEquals("Asha Rao", wrapper.userName);
		assertEquals(List.of("21", "22", "10"), wrapper.friendIdList);
	}

	private static String request(String id, String message, String from) {
		// The sender name is the sender id in capitals, so rank names A and B stand for senders a
		// and b.
		return "{'id':'" + id + "','message':'" + message + "','from':{'id':'" + from + "','name':'" + from.toUpperCase() + "'}}";
	}

	private static int[] flags(FacebookWrapper wrapper) throws Exception {
		// mRankisGameFlag is private and read by reflection.
		Field flags = FacebookWrapper.class.getDeclaredField("mRankisGameFlag");
		flags.setAccessible(true);
		return (int[]) flags.get(wrapper);
	}

	@Test
	public void appRequestsKeepTheFirstPerSenderWithInvitesBeforeGifts() throws Exception {
		String gift = "1000 runs for you";
		// Sender a sends r1 and r2 as invites and r3 as a gift. Sender b sends r4 as an invite and
		// r5 and r6 as gifts. For each sender the first invite and the first gift are kept (r1 and
		// r3, r4 and r5), and the later duplicates r2 and r6 are deleted. The kept list has
		// invites first, A and B with flag 1, then gifts, A and B with flag 0.
		graph("{'apprequests':[" + request("r1", INVITE, "a") + "," + request("r2", INVITE, "a") + "," + request("r3", gift, "a")
				+ "," + request("r4", INVITE, "b") + "," + request("r5", gift, "b") + "," + request("r6", gift, "b") + "]}");
		Session.openActiveSession(activity, true, null);
		FacebookWrapper wrapper = FacebookWrapper.getInstance();
		wrapper.processAcceptRequests();
		await("nativeSwitchFBProfileScene");
		assertEquals(List.of("r2", "r6"), Graph.DELETED);
		assertArrayEquals(new String[] {"A", "B", "A", "B"}, wrapper.getRankNames());
		assertArrayEquals(new String[] {"a", "b", "a", "b"}, wrapper.getRankSenderIds());
		assertArrayEquals(new int[] {1, 1, 0, 0}, flags(wrapper));

		// When the game accepts, every invite is deleted first, so only the gifts are left.
		NativeCode.acceptFBRequest = true;
		// Graph.reset clears the deletions of the first pass, so r1, r2, r4 and r6 all come from
		// this pass. Only the gifts r3 and r5 remain, both with flag 0.
		Graph.reset();
		wrapper.processAcceptRequests();
		await("nativeSwitchFBProfileScene");
		assertEquals(List.of("r1", "r2", "r4", "r6"), Graph.DELETED);
		assertArrayEquals(new String[] {"A", "B"}, wrapper.getRankNames());
		assertArrayEquals(new int[] {0, 0}, flags(wrapper));
	}

	@Test
	public void fortyInvitesGoInOneDialogAndAGiftRewardsTheSender() throws Exception {
		Session.openActiveSession(activity, true, null);
		FacebookWrapper wrapper = FacebookWrapper.getInstance();
		// Forty-one ids, f0 to f40, with order holding each index unchanged.
		wrapper.friendIds = new String[41];
		int[] order = new int[41];
		for (int i = 0; i < 41; i++) {
			wrapper.friendIds[i] = "f" + i;
			order[i] = i;
		}
		// An earlier run of 41 whose first dialog never completed leaves nothing to continue.
		wrapper.sendPendingRequests(order, 41, 0);
		// A run of 40 fits one dialog, whose to field lists all 40 ids.
		wrapper.sendPendingRequests(order, 40, 0);
		SendRequestTask task = new SendRequestTask();
		task.wrapper = wrapper;
		// The task runs on the test thread here, not on a Timer as sendFacebookAppRequests
		// schedules it.
		task.run();
		idle();
		assertEquals(1, WebDialog.SHOWN.size());
		assertEquals(40, WebDialog.SHOWN.get(0).getString("to").split(",").length);
		assertEquals("Sucessfully Sent Request ", ShadowToast.getTextOfLatestToast());

		// A gift message sent to f1 ends in two native calls, the runs reward and then a score
		// update.
		wrapper.sendAppRequest("1000 runs for you", activity, "f1,", activity);
		await("nativegiftRuns4rAppAccept");
		await("nativeUpdateScore");
	}
}
