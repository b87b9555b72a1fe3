/*
 * Base class for the activity tests. Before each test it clears the static state of NativeCode,
 * PlayServices, Graph and WebDialog. It then builds the activity through Robolectric and starts
 * GameServer on the port of the service_url resource, so the game's own requests reach it. Tests
 * write answers with reply, trigger AzureManager calls and read results with callback or expect.
 * Those wait for the next native call while running the main looper. beforeStart lets a subclass
 * set state that the start reads.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Graph;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;
import standin.NativeCode;
import standin.PlayServices;

/**
 * Starts NautilusCricket2014 as the launcher does, with the game server stand-in answering from a
 * temporary folder on the service URL's port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * Message the game passes with failure codes; tests compare it exactly.
	 */
	static final String NET = "Unable to communicate with server, please check your network connection and try again.";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Folder the server answers from; reply writes api.json files into it.
	 */
	protected File replies;
	protected GameServer server;
	protected ActivityController<NautilusCricket2014> controller;
	protected NautilusCricket2014 activity;

	@Before
	public void startGame() throws Exception {
		// Static state outlives a test within one process, so it is cleared before the new
		// activity exists.
		NativeCode.clear();
		NativeCode.acceptFBRequest = false;
		PlayServices.reset();
		Graph.reset();
		WebDialog.SHOWN.clear();
		replies = folder.newFolder("replies");
		// Runs after the replies folder exists but before the activity is built, so a subclass can
		// prepare what the start reads.
		beforeStart();
		controller = Robolectric.buildActivity(NautilusCricket2014.class).setup();
		activity = controller.get();
		// FacebookWrapper reaches the activity through this static field.
		FacebookWrapper.game = activity;
		// Taking the port from the service URL sends the game's own requests to this server.
		server = GameServer.start(URI.create(activity.getString(R.string.service_url)).getPort(), replies);
	}

	/** Runs before the activity is built, for state the start reads. */
	protected void beforeStart() throws Exception {
	}

	@After
	public void stopGame() {
		server.stop();
		// Set by graph, the property would otherwise carry into the next test.
		System.clearProperty("facebook.graph");
	}

	/** json with ' for ". */
	static String q(String json) {
		return json.replace('\'', '"');
	}

	/** Serves the Facebook graph from json. */
	protected void graph(String json) throws Exception {
		File file = folder.newFile();
		Files.writeString(file.toPath(), q(json));
		System.setProperty("facebook.graph", file.getPath());
		Graph.reset();
	}

	/** Runs the tasks due on the main looper. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The server stand-in answers api with json. */
	protected void reply(String api, String json) throws Exception {
		File file = new File(replies, api + ".json");
		// Creates subfolders for api names containing a slash, such as
		// DLC/FetchPlayerAnimationDLCData.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Waits for the next native call of method, running the main looper meanwhile. */
	protected NativeCode.Call await(String method) throws Exception {
		// Polls for up to ten seconds, each round running queued main-looper tasks and then
		// waiting briefly on NativeCode, because replies may be posted to the main thread.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			NativeCode.Call call = NativeCode.await(method, 20);
			if (call != null) {
				return call;
			}
		}
		// fail throws, so the return below is never reached.
		fail("no native " + method);
		return null;
	}

	/** Waits for the next AzureManager.callback and returns its arguments: code, message, payload, id. */
	protected Object[] callback() throws Exception {
		// Every AzureManager.callback shows up as a native call named callback, whose arguments
		// are read here.
		return await("callback").args().toArray();
	}

	/** Waits for the next AzureManager.callback and asserts its arguments. */
	protected void expect(Object... args) throws Exception {
		assertArrayEquals(args, callback());
	}

	/** Logs in player "abc" (uid u1, entity 7) through customLogin. */
	protected void login() throws Exception {
		// The reply sets uid u1 and entity 7, which later request bodies carry; login answers 2.
		reply("CustomLogin", q("{'uid':'u1','userId':'custom:abc','entityId':7,'mobileServiceAuthenticationToken':'t','userdatablobname':'b'}"));
		AzureManager.customLogin("abc", "pw", "login");
		expect(2, "", "", "login");
	}

	/** The last request the server stand-in received. */
	protected GameServer.Request lastRequest() {
		List<GameServer.Request> requests = server.getRequests();
		// Throws if no request has been received yet.
		return requests.get(requests.size() - 1);
	}

	protected String lastBody() {
		return lastRequest().body();
	}
}
