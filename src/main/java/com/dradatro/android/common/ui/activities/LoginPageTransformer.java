package com.dradatro.android.common.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades the login pages in and out as they are swiped.
 */
class LoginPageTransformer implements ViewPager.PageTransformer
{
	final BaseLoginActivity activity;

	LoginPageTransformer(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void transformPage(View page, float position)
	{
		page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
	}
}
