package com.dradatro.android.common.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.Strings;

/**
 * The login screen's email page: email and password go to the activity, which must be a
 * LoginFragmentListener. The page fades as it is swiped away.
 */
public class EmailLoginFragment extends Fragment implements PageOffsetListener
{
	private EditText emailView;
	private EditText passwordView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(Layouts.fragment_login_email, container, false);
		emailView = (EditText) view.findViewById(Ids.login_email_address);
		passwordView = (EditText) view.findViewById(Ids.login_email_password);
		view.findViewById(Ids.login_email_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				login();
			}
		});
		return view;
	}

	final void login()
	{
		String email = emailView.getText().toString().trim();
		String password = passwordView.getText().toString();
		if (email.length() == 0)
		{
			emailView.setError(getString(Strings.invalidEmail));
			return;
		}
		if (password.length() == 0)
		{
			passwordView.setError(getString(Strings.login_enter_password));
			return;
		}
		((LoginFragmentListener) getActivity()).onEmailLogin(email, password);
	}

	/**
	 * The page has no steps of its own, so back always leaves it.
	 *
	 * @return whether the page handled back itself
	 */
	public boolean handleBackPressed()
	{
		return false;
	}

	@Override
	public void onPageOffsetChanged(float offset)
	{
		if (getView() != null)
		{
			getView().setAlpha(1f - offset);
		}
	}
}
