// Stand-in for Google Play services' RealTimeMultiplayer API (kept in memory by RealTimeMultiplayerImpl).
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface RealTimeMultiplayer {
	int REAL_TIME_MESSAGE_FAILED = -1;

	interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	void create(GoogleApiClient client, RoomConfig config);

	void join(GoogleApiClient client, RoomConfig config);

	void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId);

	/** Answers the message's token id, or REAL_TIME_MESSAGE_FAILED. */
	int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
			String roomId, String recipientParticipantId);

	int sendUnreliableMessageToOthers(GoogleApiClient client, byte[] messageData, String roomId);

	Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers);
}
