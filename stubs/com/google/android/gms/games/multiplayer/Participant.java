// Stand-in for Google Play services' multiplayer Participant: a player taking part in a match.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public final class Participant {
	private final Player player;

	Participant(Player player) {
		this.player = player;
	}

	public String getDisplayName() {
		return player.getDisplayName();
	}

	public Player getPlayer() {
		return player;
	}
}
