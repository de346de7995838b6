package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.ui.login.MainActivityStarter;

/**
 * Ends the login screen and, when it was asked to, opens the main screen.
 */
class OpenMainActivityRunnable implements Runnable
{
	final BaseLoginActivity activity;

	OpenMainActivityRunnable(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		new MainActivityStarter(activity).start(activity.startMainActivityAfterLogin);
		activity.finish();
	}
}
