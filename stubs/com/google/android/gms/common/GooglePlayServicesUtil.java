// Stand-in for Google Play services' GooglePlayServicesUtil: answers the availability that standin.PlayServices holds.
package com.google.android.gms.common;

import android.content.Context;

import standin.PlayServices;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return PlayServices.availability;
	}
}
