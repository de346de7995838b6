package com.dradatro.android.common.ui.activities;

import android.support.v4.view.ViewPager;

/**
 * Hands the swipe between the login pages on to the pages and, where the image may move, to the
 * background image.
 */
class LoginPageChangeListener implements ViewPager.OnPageChangeListener
{
	final BaseLoginActivity activity;

	LoginPageChangeListener(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		BaseLoginActivity.updatePageOffset(activity, position, positionOffset);
		if (activity.isImageOffsetActive)
		{
			activity.offsetImage.setOffsetX((position + positionOffset) * activity.pageWidthStep);
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		activity.lastSelectedPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
