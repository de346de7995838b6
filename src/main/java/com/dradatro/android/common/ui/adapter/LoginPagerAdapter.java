package com.dradatro.android.common.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dradatro.android.common.ui.fragments.EmailLoginFragment;

/**
 * The pages of the login screen: a start page and an email login page among them.
 */
public abstract class LoginPagerAdapter extends FragmentPagerAdapter
{
	private final FragmentManager fragmentManager;
	private int containerId;

	public LoginPagerAdapter(FragmentManager fragmentManager)
	{
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		containerId = container.getId();
		return super.instantiateItem(container, position);
	}

	/**
	 * The page at this position as the fragment manager holds it, or null while the pager has not
	 * made it yet.
	 */
	public Fragment getFragment(FragmentManager fragmentManager, int position)
	{
		// the tag FragmentPagerAdapter gives its pages
		return fragmentManager.findFragmentByTag("android:switcher:" + containerId + ":" + getItemId(position));
	}

	public EmailLoginFragment getEmailLoginPage()
	{
		return (EmailLoginFragment) getFragment(fragmentManager, getEmailLoginPosition());
	}

	public abstract int getStartPosition();

	public abstract int getEmailLoginPosition();
}
