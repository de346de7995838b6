/*
 * Handles the server's answer to a Facebook login. Success fills the shared user from the server's
 * id, the current Facebook token and the kept profile, then runs the post-login steps; failure
 * ends the progress and shows a generic login error.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * A Facebook login the server accepted makes the user the app's user, with the Facebook token;
 * the terms the user had accepted before stay accepted.
 */
class FacebookLoginResponseCallback implements NetworkListener
{
	final BaseLoginActivity activity;
	private final Boolean isTermsAgreed;

	FacebookLoginResponseCallback(BaseLoginActivity activity, Boolean isTermsAgreed)
	{
		this.activity = activity;
		this.isTermsAgreed = isTermsAgreed;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		User user = activity.user;
		user.id.set(((LoginUserResponse) response).getUserId());
		user.loginType.set(User.LOGIN_TYPE_FACEBOOK);
		user.fbAccessToken.set(FacebookApp.getToken());
		user.fbAccessTokenExpirationTime.set(FacebookApp.getTokenExpirationTime());
		// The email is taken only when a profile was kept and Facebook shared an email; otherwise
		// the user's email stays as it was.
		if (activity.facebookMeResponse != null && activity.facebookMeResponse.getEmail() != null)
		{
			user.email.set(activity.facebookMeResponse.getEmail());
		}
		user.agbAccepted.set(isTermsAgreed);
		BaseLoginActivity.onPostLoginHook();
		BaseLoginActivity.onLoginSucceeded(activity, true);
		activity.onFacebookLoginConfirmed();
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		activity.hideProgress();
		// Unlike the email login, a connection failure gets no separate message here.
		activity.showErrorMessage(activity.getString(Strings.login_failed));
	}
}
