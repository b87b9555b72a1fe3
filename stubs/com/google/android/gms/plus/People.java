// Stand-in for Google Play services' Plus People API: the signed-in person set in standin.PlayServices.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import standin.PlayServices;

public final class People {
	public Person getCurrentPerson(GoogleApiClient client) {
		PlayServices.requireConnected(client);
		return PlayServices.currentPerson;
	}
}
