/*
 * Shows the login choices and passes each button tap to the host activity as a
 * LoginOptionsListener call. The try-app flag is held in the fragment's arguments, which
 * newInstance sets, so the flag is still there when the system recreates the fragment.
 * onCreateView reads the flag and hides the try-app button when it is false.
 */
package com.dradatro.android.common.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;

/**
 * The login screen's first page: Facebook, Google, email, a new account, or trying the app
 * without an account (when the screen allows it). Its activity must be a LoginOptionsListener.
 */
public class LoginOptionsFragment extends Fragment implements View.OnClickListener
{
	private static final String ALLOW_TRY_APP = "allowTryApp";

	public static LoginOptionsFragment newInstance(boolean allowTryApp)
	{
		LoginOptionsFragment fragment = new LoginOptionsFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean(ALLOW_TRY_APP, allowTryApp);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(Layouts.fragment_login_options, container, false);
		view.findViewById(Ids.login_facebook).setOnClickListener(this);
		view.findViewById(Ids.login_google).setOnClickListener(this);
		view.findViewById(Ids.login_email).setOnClickListener(this);
		view.findViewById(Ids.login_register).setOnClickListener(this);
		// The try-app button gets its listener even if it is hidden just below, and a GONE view
		// receives no taps.
		view.findViewById(Ids.login_try_app).setOnClickListener(this);
		// The fragment must come from newInstance, because with the bare constructor
		// getArguments() returns null.
		if (!getArguments().getBoolean(ALLOW_TRY_APP))
		{
			view.findViewById(Ids.login_try_app).setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onClick(View view)
	{
		// The cast throws ClassCastException when the activity does not implement
		// LoginOptionsListener.
		LoginOptionsListener listener = (LoginOptionsListener) getActivity();
		int id = view.getId();
		if (id == Ids.login_facebook)
		{
			listener.onFacebookLoginClicked();
		}
		else if (id == Ids.login_google)
		{
			listener.onGoogleLoginClicked();
		}
		else if (id == Ids.login_email)
		{
			listener.onEmailLoginClicked();
		}
		else if (id == Ids.login_register)
		{
			listener.onRegisterClicked();
		}
		else if (id == Ids.login_try_app)
		{
			listener.onTryAppClicked();
		}
	}
}
