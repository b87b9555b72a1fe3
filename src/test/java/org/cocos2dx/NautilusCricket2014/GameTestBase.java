package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Graph;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected File replies;
	protected GameServer server;
	protected ActivityController<NautilusCricket2014> controller;
	protected NautilusCricket2014 activity;

	@Before
	public void startGame() throws Exception {
		NativeCode.clear();
		NativeCode.acceptFBRequest = false;
		PlayServices.reset();
		Graph.reset();
		WebDialog.SHOWN.clear();
		replies = folder.newFolder("replies");
		beforeStart();
		controller = Robolectric.buildActivity(NautilusCricket2014.class).setup();
		activity = controller.get();
		FacebookWrapper.game = activity;
		server = GameServer.start(URI.create(activity.getString(R.string.service_url)).getPort(), replies);
	}

	/** Runs before the activity is built, for state the start reads. */
	protected void beforeStart() throws Exception {
	}

	@After
	public void stopGame() {
		server.stop();
	}

	/** The server stand-in answers api with json. */
	protected void reply(String api, String json) throws Exception {
		File file = new File(replies, api + ".json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Waits for the next native call of method, running the main looper meanwhile. */
	protected NativeCode.Call await(String method) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			NativeCode.Call call = NativeCode.await(method, 20);
			if (call != null) {
				return call;
			}
		}
		fail("no native " + method);
		return null;
	}

	/** Waits for the next AzureManager.callback and returns its arguments: code, message, payload, id. */
	protected Object[] callback() throws Exception {
		return await("callback").args().toArray();
	}
}
