package com.dradatro.android.common;

/**
 * The attribute sets of the common views, under the names they have in the app's resources.
 */
public class Styleables {
	public static final int[] RobotoTextView = R.styleable.RobotoTextView;
	public static final int[] UnitTextView = R.styleable.UnitTextView;
}
