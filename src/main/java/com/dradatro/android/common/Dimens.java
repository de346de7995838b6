package com.dradatro.android.common;

/**
 * The dimensions of the common views, under the names they have in the app's resources.
 */
public class Dimens {
	public static final int unitTextSpacing = R.dimen.unitTextSpacing;
}
