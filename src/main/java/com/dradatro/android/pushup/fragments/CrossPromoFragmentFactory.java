package com.dradatro.android.pushup.fragments;

import android.support.v4.app.Fragment;

/**
 * Creates the fragment of the cross-promotion screen.
 */
public class CrossPromoFragmentFactory {

	public static Fragment create() {
		return new CrossPromoFragment();
	}
}
