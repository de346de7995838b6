/*
 * Makes the login screen's progress bar visible; HideProgressRunnable sets it back to GONE.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;

/**
 * Shows the progress of the login screen.
 */
class ShowProgressRunnable implements Runnable
{
	final BaseLoginActivity activity;

	ShowProgressRunnable(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
