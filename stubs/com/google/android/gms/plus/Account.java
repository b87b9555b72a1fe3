// Stand-in for Google Play services' Plus Account API: the account name set in standin.PlayServices.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

import standin.PlayServices;

public final class Account {
	public String getAccountName(GoogleApiClient client) {
		PlayServices.requireConnected(client);
		return PlayServices.accountName;
	}
}
