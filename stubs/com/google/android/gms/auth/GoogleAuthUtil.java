// Stand-in for Google Play services' GoogleAuthUtil: a fresh token for a "com.google" account that Android's AccountManager holds.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.UUID;

public final class GoogleAuthUtil {
	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
		for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
			if (account.name.equals(accountName)) {
				// Scope is unused; every call makes a new random token.
				return UUID.randomUUID().toString();
			}
		}
		throw new GoogleAuthException("Unknown account: " + accountName);
	}
}
