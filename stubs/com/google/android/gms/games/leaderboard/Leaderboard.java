// Stand-in for Google Play services' Leaderboard: the leaderboard a page of scores belongs to.
package com.google.android.gms.games.leaderboard;

public final class Leaderboard {
	private final String leaderboardId;

	Leaderboard(String leaderboardId) {
		this.leaderboardId = leaderboardId;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}
}
