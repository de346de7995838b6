package com.dradatro.android.common.ui.activities;

import android.view.ViewTreeObserver;

/**
 * Once the pages are laid out, the background image is fitted to them, once.
 */
class ViewPagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final BaseLoginActivity activity;

	ViewPagerLayoutListener(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout()
	{
		activity.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		activity.adjustBackgroundImage();
	}
}
