// Stand-in for Google Play services' Status: the status code of a call's result.
package com.google.android.gms.common.api;

public final class Status {
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	// Only codes are given here, never a message.
	public String getStatusMessage() {
		return null;
	}
}
