package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.FacebookMeResponse;
import com.dradatro.android.common.facebook.FacebookSessionListener;

/**
 * With the user's Facebook profile the login screen asks the server whether it knows the user.
 */
class FacebookSessionHandler implements FacebookSessionListener
{
	final BaseLoginActivity activity;

	FacebookSessionHandler(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSessionOpened(FacebookMeResponse me)
	{
		activity.facebookMeResponse = me;
		BaseLoginActivity.checkFacebookUserExists(activity);
	}

	@Override
	public void onSessionError(String message)
	{
		activity.hideProgress();
		activity.showErrorMessage(message);
	}
}
