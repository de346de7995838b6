package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.facebook.MeResponse;
import com.dradatro.android.common.ui.login.RegistrationHelper;
import com.dradatro.android.common.viewmodel.Registration1ViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Goes on with a Facebook sign-up on the UI thread. On the login selection the Facebook profile
 * and token go into the first registration step, which then opens; on the login screen the
 * Facebook user is registered and, once the server has the account, logged in.
 */
class FacebookRegistrationRunnable implements Runnable
{
	private final LoginSelectionActivity loginSelectionActivity;
	private final MeResponse meResponse;
	private final String facebookAuthToken;
	private final long facebookAuthTokenExpDate;

	private final BaseLoginActivity loginActivity;
	private final RegistrationHelper registrationHelper;

	FacebookRegistrationRunnable(LoginSelectionActivity activity, MeResponse meResponse, String facebookAuthToken, long facebookAuthTokenExpDate)
	{
		this.loginSelectionActivity = activity;
		this.meResponse = meResponse;
		this.facebookAuthToken = facebookAuthToken;
		this.facebookAuthTokenExpDate = facebookAuthTokenExpDate;
		this.loginActivity = null;
		this.registrationHelper = null;
	}

	FacebookRegistrationRunnable(BaseLoginActivity activity, RegistrationHelper registrationHelper)
	{
		this.loginSelectionActivity = null;
		this.meResponse = null;
		this.facebookAuthToken = null;
		this.facebookAuthTokenExpDate = 0;
		this.loginActivity = activity;
		this.registrationHelper = registrationHelper;
	}

	@Override
	public void run()
	{
		if (loginSelectionActivity != null)
		{
			Registration1ViewModel registration = ViewModel.getInstance().getRegistrationViewModel().getRegistration1ViewModel();
			registration.fbUserId.set(meResponse.getId());
			registration.fbAccessToken.set(facebookAuthToken);
			registration.fbAccessTokenExpirationDate.set(facebookAuthTokenExpDate);
			// Facebook leaves the email out when the user did not share it
			if (meResponse.getEmail() != null)
			{
				registration.email.set(meResponse.getEmail());
			}
			loginSelectionActivity.setProgressVisible(false);
			loginSelectionActivity.startEmailRegistration();
		}
		else
		{
			registrationHelper.register(new NetworkListener() {
				public void onSuccess(int status, Object response)
				{
					BaseLoginActivity.loginWithFacebook(loginActivity);
				}

				public void onError(int status, Exception e, String message)
				{
					BaseLoginActivity.showMessage(loginActivity, loginActivity.getString(Strings.registrationErrorTitle),
							loginActivity.getString(Strings.registrationFailed));
				}
			});
		}
	}
}
