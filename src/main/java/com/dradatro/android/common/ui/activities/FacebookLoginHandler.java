/*
 * Routes the outcome of the Facebook login on the login screen: success asks Facebook for the
 * user's profile, while a cancel or an error ends the attempt.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.facebook.FacebookLoginListener;

/**
 * After the Facebook login the login screen asks for the user's Facebook profile.
 */
class FacebookLoginHandler implements FacebookLoginListener
{
	final BaseLoginActivity activity;

	FacebookLoginHandler(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess(String accessToken)
	{
		// The profile answer goes to the screen's facebookSessionCallback, not back to this
		// handler.
		FacebookApp.requestMe(activity, activity.facebookSessionCallback);
	}

	@Override
	public void onLoginCancelled()
	{
		BaseLoginActivity.onLoginCancelledHook();
		activity.onFacebookLoginDeclined();
	}

	@Override
	public void onLoginError(String message)
	{
		activity.hideProgress();
		activity.showErrorMessage(message);
	}
}
