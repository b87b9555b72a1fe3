// Stand-in for Google Play services' Invitations API: answers the invitations held in standin.PlayServices.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;

import standin.PlayServices;

public final class Invitations {
	public static final class LoadInvitationsResult implements Result {
		private final InvitationBuffer invitations;

		private LoadInvitationsResult(InvitationBuffer invitations) {
			this.invitations = invitations;
		}

		@Override
		public Status getStatus() {
			// Always STATUS_OK in this stub, whereas Google Play services reports the real outcome
			// of the load.
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		public InvitationBuffer getInvitations() {
			return invitations;
		}
	}

	public PendingResult<LoadInvitationsResult> loadInvitations(GoogleApiClient client) {
		PlayServices.requireConnected(client);
		return new PendingResult<>(new LoadInvitationsResult(new InvitationBuffer(new ArrayList<>(PlayServices.invitations))));
	}
}
