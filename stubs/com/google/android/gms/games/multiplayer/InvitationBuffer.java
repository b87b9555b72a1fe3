// Stand-in for Google Play services' InvitationBuffer: the loaded invitations.
package com.google.android.gms.games.multiplayer;

import java.util.Iterator;
import java.util.List;

/**
 * Has no release(), unlike the real buffer.
 */
public final class InvitationBuffer implements Iterable<Invitation> {
	private final List<Invitation> invitations;

	InvitationBuffer(List<Invitation> invitations) {
		this.invitations = invitations;
	}

	public int getCount() {
		return invitations.size();
	}

	@Override
	public Iterator<Invitation> iterator() {
		return invitations.iterator();
	}
}
