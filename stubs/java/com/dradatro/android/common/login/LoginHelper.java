// Stands in for the app's Google sign-in helper (over Google Play services, which can't be had
// here). A sign-in succeeds when the device holds a Google account; the token is made from that
// account's name. Without one it fails. Answers come on the main thread.
package com.dradatro.android.common.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LoginHelper
{
	public static final String ACCOUNT_TYPE = "com.google";

	private final Activity activity;

	public LoginHelper(Activity activity)
	{
		this.activity = activity;
	}

	public void login(final LoginHelperListener listener)
	{
		Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
		Handler handler = new Handler(Looper.getMainLooper());
		if (accounts.length == 0)
		{
			handler.post(new Runnable() {
				public void run()
				{
					listener.onLoginFailed("No Google account on this device");
				}
			});
			return;
		}
		final String email = accounts[0].name;
		handler.post(new Runnable() {
			public void run()
			{
				listener.onLoginSucceeded(email, "google-" + email);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode)
	{
		// the stand-in opens no sign-in screen, so no result belongs to it
	}
}
