// Stand-in for Google Play services' device and server side: who is signed in, and what the game submitted, kept in memory for a run to set and read.
package standin;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayServices {
	/** A real-time message; recipientParticipantId is null for one sent to all others. */
	public record SentMessage(String recipientParticipantId, byte[] data, boolean reliable) {
	}

	/** What GooglePlayServicesUtil answers; any other value than SUCCESS also fails connect(). */
	public static volatile int availability = ConnectionResult.SUCCESS;
	/** The signed-in games player; connect() fails with SIGN_IN_REQUIRED while it is null. */
	public static volatile Player currentPlayer;
	public static volatile Person currentPerson;
	public static volatile String accountName;
	/** The invitations that loadInvitations answers; joining one removes it. */
	public static final List<Invitation> invitations = new CopyOnWriteArrayList<>();
	public static final Set<String> unlockedAchievements = ConcurrentHashMap.newKeySet();
	public static final Map<String, Integer> eventCounts = new ConcurrentHashMap<>();
	public static final List<SentMessage> sentMessages = new CopyOnWriteArrayList<>();
	/** The room last created or joined, until it is left. */
	public static volatile Room room;

	// leaderboard id -> player id -> the player's best score
	private static final Map<String, Map<String, LeaderboardScore>> best = new HashMap<>();

	private PlayServices() {
	}

	/** Throws as Google Play services does when a call is made on a client that is not connected. */
	public static void requireConnected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	public static synchronized void submitScore(String leaderboardId, Player player, long score) {
		Map<String, LeaderboardScore> board = best.computeIfAbsent(leaderboardId, id -> new LinkedHashMap<>());
		LeaderboardScore kept = board.get(player.getPlayerId());
		if (kept == null || score > kept.getRawScore()) {
			board.put(player.getPlayerId(), new LeaderboardScore(player, score, 0));
		}
	}

	/** The leaderboard's kept scores, best first, ranked from 1; equal scores share a rank. */
	public static synchronized List<LeaderboardScore> scores(String leaderboardId) {
		List<LeaderboardScore> sorted = new ArrayList<>(best.getOrDefault(leaderboardId, Map.of()).values());
		sorted.sort(Comparator.comparingLong(LeaderboardScore::getRawScore).reversed());
		List<LeaderboardScore> ranked = new ArrayList<>();
		for (int i = 0; i < sorted.size(); i++) {
			LeaderboardScore score = sorted.get(i);
			boolean tie = i > 0 && score.getRawScore() == sorted.get(i - 1).getRawScore();
			ranked.add(new LeaderboardScore(score.getScoreHolder(), score.getRawScore(), tie ? ranked.get(i - 1).getRank() : i + 1));
		}
		return ranked;
	}

	public static synchronized void reset() {
		availability = ConnectionResult.SUCCESS;
		currentPlayer = null;
		currentPerson = null;
		accountName = null;
		invitations.clear();
		unlockedAchievements.clear();
		eventCounts.clear();
		sentMessages.clear();
		room = null;
		best.clear();
	}
}
