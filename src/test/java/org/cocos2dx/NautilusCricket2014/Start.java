/*
 * Runs one manual session and prints what happened instead of asserting. The configuration fetch
 * and both sign-in attempts run first, then the activity is destroyed and rebuilt and the stored
 * session is resumed. Replies come from the folder in the replies system property. The server is
 * stopped in finally even when a step throws.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;
import standin.NativeCode;

/**
 * Starts the game against the stand-in server, signs in, restarts and shows the restored login:
 * mvn -B test -Dtest=Start -Dreplies=<folder of replies>.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		String serviceUrl = RuntimeEnvironment.getApplication().getString(R.string.service_url);
		File replies = new File(System.getProperty("replies", "src/test/resources/replies"));
		// The server listens on the port of the app's service URL so the app's requests reach it.
		// A URL without a port gives -1 from getPort().
		GameServer server = GameServer.start(URI.create(serviceUrl).getPort(), replies);
		try {
			ActivityController<NautilusCricket2014> controller = Robolectric.buildActivity(NautilusCricket2014.class).create().start().resume();
			System.out.println("Started " + serviceUrl + " with replies from " + replies);
			printState();
			AzureManager.fetchGlobalConfiguration("start", false);
			AzureManager.guestSignIn("guest");
			// No guest is stored, so the player signs in with a name and password instead.
			AzureManager.customLogin("player1", "secret", "login");
			// The calls answer asynchronously, so the wait gives their replies time to arrive
			// before the restart.
			waitForNativeCalls(3000);

			controller.pause().stop().destroy();
			Robolectric.buildActivity(NautilusCricket2014.class).create().start().resume();
			System.out.println("Restarted");
			printState();
			AzureManager.signInExistingUser("resume", false);
			waitForNativeCalls(1000);
		} finally {
			server.stop();
		}
	}

	private static void printState() {
		System.out.println("logged in: " + AzureManager.isUserLoggedIn() + ", user: " + AzureManager.getUserName()
				+ ", type: " + AzureManager.getCurrentUserType());
	}

	// The native calls arrive on the GL thread, where NativeCode prints them; the main looper runs meanwhile.
	private static void waitForNativeCalls(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Waits the full time even when every call has already arrived.
		while (System.currentTimeMillis() < end) {
			// Runs the tasks queued on Robolectric's main looper, which do not run while the test
			// thread sleeps.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Prints how many native calls NativeCode has recorded.
		System.out.println(NativeCode.take().size() + " native calls");
	}
}
