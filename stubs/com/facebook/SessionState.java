// Stand-in for the Facebook SDK 3 SessionState: the states a stand-in Session passes through.
package com.facebook;

public enum SessionState {
	/**
	 * Lacks the SDK's OPENED_TOKEN_UPDATED and CLOSED_LOGIN_FAILED states.
	 */
	CREATED, CREATED_TOKEN_LOADED, OPENING, OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
