package com.dradatro.android.common.ui.login;

/**
 * Shows and hides the progress of a login step.
 */
public interface LoginProgressListener
{
	public void showProgress();

	public void hideProgress();
}
