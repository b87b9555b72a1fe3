/*
 * The launcher activity stores itself in the static instance, gives AzureManager the writable path
 * and the engine handles, and answers Facebook login, Google sign-in and multiplayer room
 * callbacks. Google sign-in results reach the game only while googleSignInRequested is set. Each
 * request is reported only once, because the flag is cleared first. Results from the account
 * picker and the opponent picker are handled in onActivityResult, and every other result goes to
 * the base class and on to GameHelper. The current room lives in one field: the room callbacks
 * update it, and the send and leave methods read it.
 */
package org.cocos2dx.NautilusCricket2014;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.Timer;

/**
 * The launcher activity. It connects AzureManager, FacebookWrapper and FacebookLogin to the engine
 * and serves the game's Google sign-in, Facebook and multiplayer calls.
 */
public class NautilusCricket2014 extends GoogleGPSBaseActivity implements FacebookLoginHandler, RoomUpdateListener {
	private static final String TAG = "NautilusCricket2014";
	static final int REQUEST_ACCOUNT = 1000;
	private static final int REQUEST_SELECT_OPPONENTS = 10000;

	public static NautilusCricket2014 instance = null;
	/** Set by AzureManager.googleGPSSignIn; the next sign-in result is then reported to the game. */
	public static boolean googleSignInRequested = false;

	private Room room = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance is set first, so anything that reads it from this point on sees this activity.
		instance = this;
		// The path ends with a slash because callers append file names directly, as ImageUtilities
		// does.
		AzureManager.setWritablePath(getFilesDir().getAbsolutePath() + "/");
		AzureManager.initialize(this, mGLSurfaceView, this, getString(R.string.service_url), getString(R.string.app_name));
		FacebookLogin.setFacebookLoginHandler(this);
	}

	public void runOnGameThread(Runnable runnable) {
		runOnGLThread(runnable);
	}

	/**
	 * Toasts must be shown on the UI thread, so the message is posted there. This makes
	 * showMessage callable from any thread.
	 */
	public void showMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NautilusCricket2014.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public boolean canStartGame() {
		return !AzureManager.getLockGameForVersionCheck();
	}

	public String getPushRegistrationId() {
		// No push service runs here, so there is no registration id and logins send none.
		return null;
	}

	/** Analytics hand-off; no analytics service runs here, so the event is logged. */
	public static void sendGameEventState(String category, String action, String label) {
		Log.d(TAG, "game event " + category + " / " + action + " / " + label);
	}

	public void loginToFacebook() {
		startActivity(new Intent(this, FacebookLogin.class));
	}

	/**
	 * Invites the friends at indexList. The task sends the first chunk; FacebookWrapper sends the
	 * later ones after each success.
	 */
	public void sendFacebookAppRequests(int[] indexList, int totalRequest) {
		// The wrapper records the whole pending list first. A daemon Timer then runs
		// SendRequestTask after 100 ms, so the first dialog is not opened inside this call, and
		// the timer does not keep the process alive. With 40 friends the first dialog carries all
		// 40, as FacebookTest shows.
		FacebookWrapper wrapper = FacebookWrapper.getInstance();
		wrapper.sendPendingRequests(indexList, totalRequest, 0);
		SendRequestTask task = new SendRequestTask();
		task.wrapper = wrapper;
		new Timer(true).schedule(task, 100);
	}

	@Override
	public void onLoginSucceeded() {
		// The scene switch runs on the game thread rather than on the thread that reported the
		// login.
		SwitchQuizSceneRunnable runnable = new SwitchQuizSceneRunnable();
		runnable.wrapper = FacebookWrapper.getInstance();
		runOnGameThread(runnable);
	}

	@Override
	public void onLoginFailed(String message) {
		showMessage(message);
	}

	@Override
	public void onSignInSucceeded() {
		// The flag is cleared before posting. Otherwise the reconnect that GameHelper makes on
		// every onStart would report a second result.
		if (googleSignInRequested) {
			googleSignInRequested = false;
			AzureManager.postGGPSSignin(AzureManager.callbackData);
		}
	}

	@Override
	public void onSignInFailed() {
		if (googleSignInRequested) {
			googleSignInRequested = false;
			// A failure uses the same code 9 and message as GoogleTokenAndLoginTask, with
			// AzureManager.callbackData as the callback id.
			AzureManager.handleCallBack(9, "Unable to communicate with server, please check your network connection and try again.", "", AzureManager.callbackData);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ACCOUNT) {
			// A cancelled picker gives null, which getTokenAndLogin reports as a failure.
			AzureManager.getTokenAndLogin(resultCode == RESULT_OK && data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null);
		} else if (requestCode == REQUEST_SELECT_OPPONENTS) {
			if (resultCode == RESULT_OK) {
				// data is read only for RESULT_OK. The chosen player ids become the invite list of
				// a new room, and its callbacks come to this activity through
				// RoomConfig.builder(this).
				Games.RealTimeMultiplayer.create(getApiClient(), RoomConfig.builder(this)
						.addPlayersToInvite(data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS)).build());
			}
		} else {
			// The two request codes handled above are not passed to super, so
			// GoogleGPSBaseActivity and GameHelper never see them.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// Multiplayer: the room is kept from creation or joining until it is left.

	public void acceptInvitation(String invitationId) {
		// The joined room is kept only once onJoinedRoom or onRoomConnected reports STATUS_OK.
		Games.RealTimeMultiplayer.join(getApiClient(), RoomConfig.builder(this).setInvitationIdToAccept(invitationId).build());
	}

	public void selectFriendForMultiplayer() {
		// A minimum and maximum of 1 let exactly one opponent be picked. The choice returns to
		// onActivityResult under REQUEST_SELECT_OPPONENTS.
		startActivityForResult(Games.RealTimeMultiplayer.getSelectOpponentsIntent(getApiClient(), 1, 1), REQUEST_SELECT_OPPONENTS);
	}

	public void startQuickGame(int variant) {
		// createAutoMatchCriteria(1, 1, 0) asks for exactly one automatched opponent with an
		// exclusive bit mask of 0. The variant pairs only players who asked for the same variant.
		Games.RealTimeMultiplayer.create(getApiClient(), RoomConfig.builder(this)
				.setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).setVariant(variant).build());
	}

	/** Sends msg to the other participants of the current room; without a room nothing is sent. */
	public void sendMultiplayerMessage(boolean reliable, String msg) {
		if (room == null) {
			return;
		}
		// Android's default charset is UTF-8, so the message goes out as UTF-8 bytes.
		byte[] data = msg.getBytes();
		if (reliable) {
			// Reliable messages go one by one to every participant except this player, who is
			// found by mapping the current player id to its participant id in the room. The null
			// listener means no delivery confirmation comes back. Unreliable messages use the
			// library's send-to-others call.
			String me = room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));
			for (String participantId : room.getParticipantIds()) {
				if (!participantId.equals(me)) {
					Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, data, room.getRoomId(), participantId);
				}
			}
		} else {
			Games.RealTimeMultiplayer.sendUnreliableMessageToOthers(getApiClient(), data, room.getRoomId());
		}
	}

	public void leaveRoom() {
		if (room != null) {
			// room is cleared only when onLeftRoom arrives, so sends still find the room until
			// then.
			Games.RealTimeMultiplayer.leave(getApiClient(), this, room.getRoomId());
		}
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		keepRoom(statusCode, room);
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		keepRoom(statusCode, room);
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		keepRoom(statusCode, room);
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		// The room is dropped whatever the status code.
		room = null;
	}

	private void keepRoom(int statusCode, Room room) {
		// A failed update keeps the room held before. For example, a failing onRoomConnected
		// leaves the room from onRoomCreated in place.
		if (statusCode == GamesStatusCodes.STATUS_OK) {
			this.room = room;
		} else {
			Log.e(TAG, "room update failed: " + statusCode);
		}
	}
}
