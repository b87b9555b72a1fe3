// Stand-in for Google Play services' Games: the entry points of the games APIs, kept in memory (standin.PlayServices).
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {
	public static final String EXTRA_PLAYER_IDS = "players";
	public static final Api API = new Api();
	/**
	 * These APIs are interfaces in Play services; here each field holds a plain class instance.
	 */
	public static final Achievements Achievements = new Achievements();
	public static final Events Events = new Events();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Invitations Invitations = new Invitations();
	public static final Players Players = new Players();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

	private Games() {
	}
}
