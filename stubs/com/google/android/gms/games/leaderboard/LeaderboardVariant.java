// Stand-in for Google Play services' LeaderboardVariant: the collection and time-span codes used here.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
	public static final int COLLECTION_PUBLIC = 0;
	public static final int TIME_SPAN_WEEKLY = 1;
	public static final int TIME_SPAN_ALL_TIME = 2;

	private LeaderboardVariant() {
	}
}
