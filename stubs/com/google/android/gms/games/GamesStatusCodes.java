// Stand-in for Google Play services' GamesStatusCodes: the status codes used here.
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_INTERNAL_ERROR = 1;

	private GamesStatusCodes() {
	}
}
