// Stand-in for Google Play services' AccountPicker: a plain Intent for the host to answer with the chosen account's name.
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class AccountPicker {
	private AccountPicker() {
	}

	public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
			String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
			String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
		// Only the account types are kept; every other argument is dropped.
		return new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT")
				.putExtra("allowableAccountTypes", allowableAccountTypes);
	}
}
