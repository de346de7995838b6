/*
 * Adds no behaviour to ViewPager and has only the constructor that layout inflation calls.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the login pages.
 */
public class DradatroViewPager extends ViewPager
{
	public DradatroViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
