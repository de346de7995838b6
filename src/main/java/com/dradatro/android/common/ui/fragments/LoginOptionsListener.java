package com.dradatro.android.common.ui.fragments;

/**
 * The login screen's choices of how to log in.
 */
public interface LoginOptionsListener
{
	public void onGoogleLoginClicked();

	public void onFacebookLoginClicked();

	public void onEmailLoginClicked();

	public void onRegisterClicked();

	public void onTryAppClicked();
}
