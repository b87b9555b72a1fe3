// Stand-in for Google Play services' games Players API: the signed-in player set in standin.PlayServices.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import standin.PlayServices;

public final class Players {
	public Player getCurrentPlayer(GoogleApiClient client) {
		PlayServices.requireConnected(client);
		return PlayServices.currentPlayer;
	}

	public String getCurrentPlayerId(GoogleApiClient client) {
		return getCurrentPlayer(client).getPlayerId();
	}
}
