// Stand-in for the TalkingData account: it logs the account and its type.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount
{
	public enum AccountType
	{
		ANONYMOUS
	}

	private final String _accountId;

	private TDGAAccount(String accountId)
	{
		_accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId)
	{
		Log.d(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type)
	{
		Log.d(TalkingDataGA.TAG, "setAccountType " + _accountId + " " + type);
	}
}
