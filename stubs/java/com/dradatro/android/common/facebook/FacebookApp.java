// Stands in for the app's Facebook library (over the Facebook SDK, which can't be had here). A
// login succeeds when the device holds a Facebook account (the account type the Facebook app
// registers); the access token is made from that account's name, and the profile carries the
// account's name as email (when it is one) and an id made from it. Without such an account the
// login fails. Answers come on the main thread, as the SDK's do.
package com.dradatro.android.common.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class FacebookApp
{
	public static final String ACCOUNT_TYPE = "com.facebook.auth.login";

	// 60 days, as long as Facebook's long-lived tokens
	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

	private static String accountName;
	private static String token;
	private static long tokenExpirationTime;

	public static void login(Activity activity, final FacebookLoginListener listener)
	{
		Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
		Handler handler = new Handler(Looper.getMainLooper());
		if (accounts.length == 0)
		{
			handler.post(new Runnable() {
				public void run()
				{
					listener.onLoginError("No Facebook account on this device");
				}
			});
			return;
		}
		accountName = accounts[0].name;
		token = "facebook-" + accountName;
		tokenExpirationTime = System.currentTimeMillis() + TOKEN_LIFETIME;
		handler.post(new Runnable() {
			public void run()
			{
				listener.onLoginSuccess(token);
			}
		});
	}

	/**
	 * Answers with the profile of the logged-in user, or an error when nobody is logged in.
	 */
	public static void requestMe(Context context, final FacebookSessionListener listener)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		if (token == null)
		{
			handler.post(new Runnable() {
				public void run()
				{
					listener.onSessionError("Not logged in to Facebook");
				}
			});
			return;
		}
		final FacebookMeResponse me = new FacebookMeResponse(Long.valueOf(accountName.hashCode() & 0xffffffffL),
				accountName.indexOf('@') > 0 ? accountName : null, null, null, null, null);
		handler.post(new Runnable() {
			public void run()
			{
				listener.onSessionOpened(me);
			}
		});
	}

	public static String getToken()
	{
		return token;
	}

	public static long getTokenExpirationTime()
	{
		return tokenExpirationTime;
	}

	public static void resetLogin()
	{
		accountName = null;
		token = null;
		tokenExpirationTime = 0;
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		// the stand-in opens no Facebook screen, so no result belongs to it
	}
}
