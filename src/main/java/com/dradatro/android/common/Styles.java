package com.dradatro.android.common;

/**
 * The styles of the common screens, under the names they have in the app's resources.
 */
public class Styles {
	public static final int login_theme = R.style.login_theme;
}
