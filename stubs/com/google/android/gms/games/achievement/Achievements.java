// Stand-in for Google Play services' Achievements API: unlocked ids are kept in standin.PlayServices.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import standin.PlayServices;

public final class Achievements {
	public Intent getAchievementsIntent(GoogleApiClient client) {
		PlayServices.requireConnected(client);
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	public void unlock(GoogleApiClient client, String id) {
		PlayServices.requireConnected(client);
		PlayServices.unlockedAchievements.add(id);
	}
}
