// Stand-in for Google Play services' ConnectionResult: the outcome code of a connection attempt.
package com.google.android.gms.common;

/**
 * Offers no resolution, unlike the real hasResolution and startResolutionForResult.
 */
public final class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int statusCode;

	public ConnectionResult(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getErrorCode() {
		return statusCode;
	}
}
