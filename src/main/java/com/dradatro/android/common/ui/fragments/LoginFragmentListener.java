package com.dradatro.android.common.ui.fragments;

/**
 * What the login pages and the login calls hand on to the login screen.
 */
public interface LoginFragmentListener
{
	public void onEmailLogin(String email, String password);

	public void onOptInRequested(String optInID);

	public void onFacebookLoginConfirmed();

	public void onFacebookLoginDeclined();
}
