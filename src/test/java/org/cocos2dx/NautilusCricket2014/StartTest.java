/*
 * Checks the threads and the Facebook flows. An AzureManager callback and the Facebook quiz switch
 * arrive on the GL thread, and a failed Graph lookup shows its message as a toast. App requests to
 * 95 friends go out as dialogs of at most 40 recipients each. until polls the main looper so
 * posted work can run while the test waits.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.NativeCode;

public class StartTest extends GameTestBase {
	/** Runs the main looper until done holds. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// Checks again every 10 ms and fails the test once ten seconds pass without done holding.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue(System.currentTimeMillis() < end);
			idle();
		}
	}

	@Test
	public void anAzureManagerCallAnswersThroughTheNativeCodeOnTheGLThread() throws Exception {
		reply("FetchUserRankRCPLChallengeModeLB", "{\"rank\":12}");
		AzureManager.customLogin("player1", "secret", "login");
		AzureManager.FetchUserRankRCPLChallengeModeLB("rank", 3);
		NativeCode.Call call = await("callback");
		assertEquals("GL", call.thread());
	}

	@Test
	public void aFacebookLoginSwitchesToTheQuizOnTheGLThreadOrShowsWhyItFailed() throws Exception {
		graph("{'me':{'id':'10','name':'Asha Rao'}}");
		activity.loginToFacebook();
		// The FacebookLogin activity is built from the intent that loginToFacebook started.
		Robolectric.buildActivity(FacebookLogin.class, shadowOf(activity).getNextStartedActivity()).setup();
		assertEquals("GL", await("nativeSwitchQuizLevelSelectionScene").thread());
		graph("{}");
		// With an empty graph the 'me' lookup fails, and idle() lets the posted toast show its
		// error text.
		Robolectric.buildActivity(FacebookLogin.class).setup();
		idle();
		assertEquals("Unknown path or object: me", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ninetyFiveInvitesGoOutAsDialogsOfFortyFortyAndFifteen() throws Exception {
		JSONArray friends = new JSONArray();
		int[] order = new int[95];
		String expected = "";
		for (int i = 0; i < 95; i++) {
			friends.put(new JSONObject().put("id", "f" + i).put("name", "F" + i));
			// Recipients are listed in reverse, so the expected string shows that dialogs follow
			// this order and not the friends list.
			order[i] = 94 - i;
			expected += "f" + (94 - i) + ",";
		}
		graph(new JSONObject().put("friends", friends).toString());
		Session.openActiveSession(activity, true, null);
		FacebookWrapper.getInstance().loadFriends();
		idle();
		activity.sendFacebookAppRequests(order, 95);
		// Waits for the success toast, whose text keeps the app's spelling and trailing space.
		until(() -> "Sucessfully Sent Request ".equals(ShadowToast.getTextOfLatestToast()));
		List<Integer> sizes = new ArrayList<>();
		String sent = "";
		for (Bundle dialog : WebDialog.SHOWN) {
			sizes.add(dialog.getString("to").split(",").length);
			sent += dialog.getString("to");
		}
		// 95 recipients split into 40, 40 and 15.
		assertEquals(List.of(40, 40, 15), sizes);
		assertEquals(expected, sent);
	}
}
