/*
 * Supplies the two login pages to the pager and tells LoginPagerAdapter which positions hold the
 * start and email pages. Position 1 makes an email login page, and any other position makes a
 * login options page that carries the try-app flag.
 */
package com.dradatro.android.common.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradatro.android.common.ui.fragments.EmailLoginFragment;
import com.dradatro.android.common.ui.fragments.LoginOptionsFragment;

/**
 * The login options first, then the email login.
 */
public class DefaultLoginPagerAdapter extends LoginPagerAdapter
{
	private static final int START_POSITION = 0;
	private static final int EMAIL_LOGIN_POSITION = 1;

	private final boolean allowTryApp;

	public DefaultLoginPagerAdapter(FragmentManager fragmentManager, boolean allowTryApp)
	{
		super(fragmentManager);
		this.allowTryApp = allowTryApp;
	}

	@Override
	public Fragment getItem(int position)
	{
		if (position == EMAIL_LOGIN_POSITION)
		{
			return new EmailLoginFragment();
		}
		return LoginOptionsFragment.newInstance(allowTryApp);
	}

	@Override
	public int getCount()
	{
		// Must match the two position constants, because any extra position would also become an
		// options page.
		return 2;
	}

	@Override
	public int getStartPosition()
	{
		return START_POSITION;
	}

	@Override
	public int getEmailLoginPosition()
	{
		return EMAIL_LOGIN_POSITION;
	}
}
