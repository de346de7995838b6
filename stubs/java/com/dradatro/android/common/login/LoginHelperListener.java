// Stands in for the app's Google sign-in helper (over Google Play services, which can't be had
// here): told how a Google sign-in ended.
package com.dradatro.android.common.login;

public interface LoginHelperListener
{
	public void onLoginSucceeded(String email, String token);

	public void onLoginFailed(String message);
}
