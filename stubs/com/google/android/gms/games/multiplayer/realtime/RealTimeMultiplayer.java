// Stand-in for Google Play services' RealTimeMultiplayer API: one room at a time in standin.PlayServices, whose players join at once; sent messages are kept there.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.PlayServices;

public final class RealTimeMultiplayer {
	public static final int REAL_TIME_MESSAGE_FAILED = -1;

	public interface ReliableMessageSentCallback {
	}

	private final AtomicInteger lastId = new AtomicInteger();

	public void create(GoogleApiClient client, RoomConfig config) {
		PlayServices.requireConnected(client);
		List<String> playerIds = new ArrayList<>();
		playerIds.add(PlayServices.currentPlayer.getPlayerId());
		playerIds.addAll(config.invitedPlayerIds);
		Room room = new Room("room-" + lastId.incrementAndGet(), playerIds, config.variant, config.autoMatchCriteria);
		PlayServices.room = room;
		// The listener hears before create returns and onRoomConnected never follows, unlike
		// Google Play services, which answers later and sends onRoomConnected once everyone
		// connects.
		config.listener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
	}

	public void join(GoogleApiClient client, RoomConfig config) {
		PlayServices.requireConnected(client);
		Invitation invitation = null;
		for (Invitation candidate : PlayServices.invitations) {
			if (candidate.getInvitationId().equals(config.invitationId)) {
				invitation = candidate;
			}
		}
		if (invitation == null) {
			config.listener.onJoinedRoom(GamesStatusCodes.STATUS_INTERNAL_ERROR, null);
			return;
		}
		PlayServices.invitations.remove(invitation);
		List<String> playerIds = List.of(invitation.getInviter().getPlayer().getPlayerId(),
				PlayServices.currentPlayer.getPlayerId());
		Room room = new Room("room-" + invitation.getInvitationId(), playerIds, config.variant, config.autoMatchCriteria);
		PlayServices.room = room;
		config.listener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
	}

	public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
		PlayServices.requireConnected(client);
		Room room = PlayServices.room;
		if (room != null && room.getRoomId().equals(roomId)) {
			PlayServices.room = null;
		}
		listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
	}

	/** Answers the message's token id, or REAL_TIME_MESSAGE_FAILED. */
	public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
			String roomId, String recipientParticipantId) {
		PlayServices.requireConnected(client);
		Room room = PlayServices.room;
		if (room == null || !room.getRoomId().equals(roomId) || !room.getParticipantIds().contains(recipientParticipantId)) {
			return REAL_TIME_MESSAGE_FAILED;
		}
		// The callback is ignored here; Google Play services reports each reliable message's
		// delivery through it.
		PlayServices.sentMessages.add(new PlayServices.SentMessage(recipientParticipantId, messageData.clone(), true));
		return lastId.incrementAndGet();
	}

	public int sendUnreliableMessageToOthers(GoogleApiClient client, byte[] messageData, String roomId) {
		PlayServices.requireConnected(client);
		Room room = PlayServices.room;
		if (room == null || !room.getRoomId().equals(roomId)) {
			return REAL_TIME_MESSAGE_FAILED;
		}
		PlayServices.sentMessages.add(new PlayServices.SentMessage(null, messageData.clone(), false));
		return GamesStatusCodes.STATUS_OK;
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
		PlayServices.requireConnected(client);
		// minPlayers and maxPlayers are ignored, unlike Google Play services, whose intent carries
		// them.
		return new Intent("com.google.android.gms.games.SELECT_OPPONENTS_REAL_TIME");
	}
}
