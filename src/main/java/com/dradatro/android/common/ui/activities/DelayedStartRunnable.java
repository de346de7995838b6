/*
 * Hides the login screen's splash view and shows its view pager; GONE also frees the splash's
 * layout space for the pages.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;

/**
 * Replaces the login screen's splash by its pages.
 */
class DelayedStartRunnable implements Runnable
{
	final BaseLoginActivity activity;

	DelayedStartRunnable(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.splashView.setVisibility(View.GONE);
		activity.viewPager.setVisibility(View.VISIBLE);
	}
}
