package com.dradatro.android.common.ui.fragments;

/**
 * A login page that follows the swipe: offset goes from 0 (the page is shown) to 1 (it has moved
 * a full page away).
 */
public interface PageOffsetListener
{
	public void onPageOffsetChanged(float offset);
}
