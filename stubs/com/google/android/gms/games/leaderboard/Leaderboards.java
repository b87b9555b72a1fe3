// Stand-in for Google Play services' Leaderboards API: scores go to and are loaded from standin.PlayServices (every time span and collection alike).
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.List;

import standin.PlayServices;

public final class Leaderboards {
	public static final class LoadPlayerScoreResult implements Result {
		private final LeaderboardScore score;

		private LoadPlayerScoreResult(LeaderboardScore score) {
			this.score = score;
		}

		@Override
		public Status getStatus() {
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		/** Null when the player has no score on the leaderboard. */
		public LeaderboardScore getScore() {
			return score;
		}
	}

	public static final class LoadScoresResult implements Result {
		private final Leaderboard leaderboard;
		private final LeaderboardScoreBuffer scores;

		private LoadScoresResult(Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
			this.leaderboard = leaderboard;
			this.scores = scores;
		}

		@Override
		public Status getStatus() {
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		public Leaderboard getLeaderboard() {
			return leaderboard;
		}

		public LeaderboardScoreBuffer getScores() {
			return scores;
		}
	}

	public static final class SubmitScoreResult implements Result {
		private SubmitScoreResult() {
		}

		@Override
		public Status getStatus() {
			return new Status(GamesStatusCodes.STATUS_OK);
		}
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		PlayServices.requireConnected(client);
		String playerId = PlayServices.currentPlayer.getPlayerId();
		LeaderboardScore own = null;
		for (LeaderboardScore score : PlayServices.scores(leaderboardId)) {
			if (score.getScoreHolder().getPlayerId().equals(playerId)) {
				own = score;
			}
		}
		return new PendingResult<>(new LoadPlayerScoreResult(own));
	}

	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span,
			int leaderboardCollection, int maxResults, boolean forceReload) {
		PlayServices.requireConnected(client);
		List<LeaderboardScore> scores = PlayServices.scores(leaderboardId);
		// maxResults is not capped at 25 as in the real API; the page holds the first entries of
		// PlayServices.scores, so 3 of 10 scores gives the first 3.
		LeaderboardScoreBuffer page = new LeaderboardScoreBuffer(scores.subList(0, Math.min(maxResults, scores.size())));
		return new PendingResult<>(new LoadScoresResult(new Leaderboard(leaderboardId), page));
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		PlayServices.requireConnected(client);
		PlayServices.submitScore(leaderboardId, PlayServices.currentPlayer, score);
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		submitScore(client, leaderboardId, score);
		// Always STATUS_OK, and without the per-span score data that the real SubmitScoreResult
		// carries.
		return new PendingResult<>(new SubmitScoreResult());
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		PlayServices.requireConnected(client);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}
}
