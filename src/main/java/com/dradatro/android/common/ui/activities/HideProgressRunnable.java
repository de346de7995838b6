/*
 * Hides the progress of the screen it was built for: the login selection's through
 * setProgressVisible(false), the login screen's bar through GONE.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;

/**
 * Hides the progress of the login selection or of the login screen.
 */
class HideProgressRunnable implements Runnable
{
	private final LoginSelectionActivity loginSelectionActivity;
	private final BaseLoginActivity loginActivity;

	HideProgressRunnable(LoginSelectionActivity activity)
	{
		this.loginSelectionActivity = activity;
		this.loginActivity = null;
	}

	HideProgressRunnable(BaseLoginActivity activity)
	{
		this.loginSelectionActivity = null;
		this.loginActivity = activity;
	}

	@Override
	public void run()
	{
		// Each constructor sets exactly one of the two fields, so a null selection screen means
		// the login screen.
		if (loginSelectionActivity != null)
		{
			loginSelectionActivity.setProgressVisible(false);
		}
		else
		{
			loginActivity.progressBar.setVisibility(View.GONE);
		}
	}
}
