// Stand-in for Google Play services' Room: its id, variant, auto-match criteria and participants (participant id "p_" + player id).
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class Room {
	private final String roomId;
	private final List<String> playerIds;
	private final int variant;
	private final Bundle autoMatchCriteria;

	Room(String roomId, List<String> playerIds, int variant, Bundle autoMatchCriteria) {
		this.roomId = roomId;
		this.playerIds = playerIds;
		this.variant = variant;
		this.autoMatchCriteria = autoMatchCriteria;
	}

	public String getRoomId() {
		return roomId;
	}

	public int getVariant() {
		return variant;
	}

	public Bundle getAutoMatchCriteria() {
		return autoMatchCriteria;
	}

	/**
	 * Ids here come straight from player ids, whereas Play services assigns participant ids
	 * itself.
	 */
	public ArrayList<String> getParticipantIds() {
		ArrayList<String> ids = new ArrayList<>();
		for (String playerId : playerIds) {
			ids.add("p_" + playerId);
		}
		return ids;
	}

	public String getParticipantId(String playerId) {
		return playerIds.contains(playerId) ? "p_" + playerId : null;
	}
}
