package com.dradatro.android.common.ui.activities;

import android.widget.Toast;

import com.dradatro.android.common.Strings;

/**
 * Ends a failed Facebook sign-up on the login selection: the progress goes and the user is told.
 */
class FacebookRegistrationErrorRunnable implements Runnable
{
	final LoginSelectionActivity activity;

	FacebookRegistrationErrorRunnable(LoginSelectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.setProgressVisible(false);
		Toast.makeText(activity, activity.getString(Strings.facebook_registration_error), Toast.LENGTH_LONG).show();
	}
}
