// Stand-in for the Azure Mobile Services client's signed-in user: an id and its token.
package com.microsoft.windowsazure.mobileservices.authentication;

public class MobileServiceUser {
	private final String userId;
	private String authenticationToken;

	public MobileServiceUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAuthenticationToken() {
		return authenticationToken;
	}

	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}
}
