// Stands in for the MyFitnessPal Android SDK's activity base (not on Maven Central). Authorizing
// succeeds when the device holds a MyFitnessPal account (the account type the MyFitnessPal app
// registers); the access token is made from that account's name and the scope. Without such an
// account it fails. Answers come on the main thread, as the SDK's do.
package com.myfitnesspal.android.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class MFPImpl extends Activity
{
	public static final String ACCOUNT_TYPE = "com.myfitnesspal.android";

	private String clientId;

	/**
	 * Sets the partner's client id; before onCreate.
	 */
	public void a(String clientId)
	{
		this.clientId = clientId;
	}

	/**
	 * Authorizes the client for the scope; the success listener gets the access token as
	 * "access_token".
	 */
	public void a(String scope, final MfpAuthListener success, final MfpErrorListener error)
	{
		Account[] accounts = AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE);
		Handler handler = new Handler(Looper.getMainLooper());
		if (accounts.length == 0)
		{
			handler.post(new Runnable() {
				public void run()
				{
					error.onError("No MyFitnessPal account on this device");
				}
			});
			return;
		}
		final Bundle values = new Bundle();
		values.putString("access_token", "mfp-" + clientId + "-" + scope + "-" + accounts[0].name);
		handler.post(new Runnable() {
			public void run()
			{
				success.onComplete(values);
			}
		});
	}
}
