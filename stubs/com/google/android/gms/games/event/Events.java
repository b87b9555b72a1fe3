// Stand-in for Google Play services' Events API: counts per event id are kept in standin.PlayServices.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;

import standin.PlayServices;

public final class Events {
	// The counts are in memory already, so there is nothing to fetch.
	public void load(GoogleApiClient client, boolean forceReload) {
	}

	public void increment(GoogleApiClient client, String eventId, int numIncrements) {
		PlayServices.requireConnected(client);
		PlayServices.eventCounts.merge(eventId, numIncrements, Integer::sum);
	}
}
