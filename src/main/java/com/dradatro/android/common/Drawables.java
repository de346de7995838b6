package com.dradatro.android.common;

/**
 * The images of the common screens, under the names they have in the app's resources.
 */
public class Drawables {
	public static final int login_background = R.drawable.login_background;
}
