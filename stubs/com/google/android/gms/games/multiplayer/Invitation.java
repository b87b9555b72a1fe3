// Stand-in for Google Play services' multiplayer Invitation: an id and the inviting player.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public final class Invitation {
	private final String invitationId;
	private final Participant inviter;

	public Invitation(String invitationId, Player inviter) {
		this.invitationId = invitationId;
		this.inviter = new Participant(inviter);
	}

	public String getInvitationId() {
		return invitationId;
	}

	public Participant getInviter() {
		return inviter;
	}
}
