// Stands in for the app's Facebook library (over the Facebook SDK, which can't be had here): gets
// the profile of the logged-in Facebook user.
package com.dradatro.android.common.facebook;

public interface FacebookSessionListener
{
	public void onSessionOpened(FacebookMeResponse me);

	public void onSessionError(String message);
}
