package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.login.LoginHelperListener;
import com.dradatro.android.common.util.request.RequestBuilder;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.webservice.ServerCalls;

/**
 * A Google sign-in logs the user in at the server with the account's email and token, and keeps
 * the user as a Google user.
 */
class HelperLoginListener implements LoginHelperListener
{
	final BaseLoginActivity activity;

	HelperLoginListener(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoginSucceeded(final String email, final String token)
	{
		BaseLoginActivity.onPreLoginHook();
		ServerCalls.login(RequestBuilder.createLoginRequest(email, token), null, new EmailLoginCallback(activity, email, token, activity.user.agbAccepted.get()) {
			@Override
			int getLoginType()
			{
				return User.LOGIN_TYPE_GOOGLE;
			}
		});
	}

	@Override
	public void onLoginFailed(String message)
	{
		activity.hideProgress();
		activity.showErrorMessage(message);
	}
}
