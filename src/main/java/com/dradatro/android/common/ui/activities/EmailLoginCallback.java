package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.util.tracking.LoginTrackerFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * An email login the server accepted makes the user the app's user and opens the main screen; a
 * refused one tells the user so.
 */
class EmailLoginCallback implements NetworkListener
{
	final BaseLoginActivity activity;
	private final String email;
	private final String password;
	private final Boolean isTermsAgreed;

	/**
	 * @param isTermsAgreed whether the user had accepted the terms before this login
	 */
	EmailLoginCallback(BaseLoginActivity activity, String email, String password, Boolean isTermsAgreed)
	{
		this.activity = activity;
		this.email = email;
		this.password = password;
		this.isTermsAgreed = isTermsAgreed;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		User user = activity.user;
		user.id.set(((LoginUserResponse) response).getUserId());
		user.email.set(email);
		user.password.set(password);
		user.loginType.set(getLoginType());
		LoginTrackerFactory.getInstance().reportLogin(activity, user.loginType.get(), activity.lastShownScreen, !isTermsAgreed.booleanValue());
		LoginTrackerFactory.getInstance().reportLoginType(activity, user.loginType.get());
		BaseLoginActivity.onPostLoginHook();
		BaseLoginActivity.onLoginSucceeded(activity, true);
		activity.hideProgress();
		activity.openMainActivityDelayed();
	}

	/**
	 * How the user logged in: with email and password.
	 */
	int getLoginType()
	{
		return User.LOGIN_TYPE_DRADATRO;
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		activity.hideProgress();
		activity.showErrorMessage(activity.getString(status == NetworkClient.STATUS_CONNECTION_FAILED ? Strings.networkError : Strings.login_failed));
	}
}
