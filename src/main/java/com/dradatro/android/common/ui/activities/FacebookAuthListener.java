package com.dradatro.android.common.ui.activities;

import android.app.Activity;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.facebook.FacebookMeResponse;
import com.dradatro.android.common.facebook.FacebookSessionListener;

/**
 * Follows the Facebook sign-up of the login selection: once Facebook has logged the user in, it
 * asks for the user's profile and hands profile and token to the screen.
 */
class FacebookAuthListener implements FacebookLoginListener, FacebookSessionListener
{
	final LoginSelectionActivity loginSelectionActivity;
	private final Activity activity;

	FacebookAuthListener(LoginSelectionActivity loginSelectionActivity, Activity activity)
	{
		this.loginSelectionActivity = loginSelectionActivity;
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess(String accessToken)
	{
		FacebookApp.requestMe(activity, this);
	}

	@Override
	public void onLoginCancelled()
	{
		LoginSelectionActivity.hideProgress(loginSelectionActivity);
	}

	@Override
	public void onLoginError(String message)
	{
		LoginSelectionActivity.showFacebookRegistrationError(loginSelectionActivity, message, null);
	}

	@Override
	public void onSessionOpened(FacebookMeResponse me)
	{
		loginSelectionActivity.handleFacebookRegistration(me, FacebookApp.getToken(), FacebookApp.getTokenExpirationTime());
	}

	@Override
	public void onSessionError(String message)
	{
		LoginSelectionActivity.showFacebookRegistrationError(loginSelectionActivity, message, null);
	}
}
