// Stands in for the app's Facebook library (over the Facebook SDK, which can't be had here): told
// how a Facebook login ended.
package com.dradatro.android.common.facebook;

public interface FacebookLoginListener
{
	public void onLoginSuccess(String accessToken);

	public void onLoginCancelled();

	public void onLoginError(String message);
}
