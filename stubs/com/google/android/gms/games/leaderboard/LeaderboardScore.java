// Stand-in for Google Play services' LeaderboardScore: one player's score and rank; display strings are the plain numbers.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public final class LeaderboardScore {
	private final Player scoreHolder;
	private final long rawScore;
	private final long rank;

	public LeaderboardScore(Player scoreHolder, long rawScore, long rank) {
		this.scoreHolder = scoreHolder;
		this.rawScore = rawScore;
		this.rank = rank;
	}

	public Player getScoreHolder() {
		return scoreHolder;
	}

	public String getScoreHolderDisplayName() {
		return scoreHolder.getDisplayName();
	}

	public long getRawScore() {
		return rawScore;
	}

	public String getDisplayScore() {
		return Long.toString(rawScore);
	}

	public long getRank() {
		return rank;
	}

	public String getDisplayRank() {
		return Long.toString(rank);
	}
}
