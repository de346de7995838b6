package com.dradatro.android.common.util;

import android.app.Application;

/**
 * The base of the app's Application: the one instance of the running process, for code that has
 * no context at hand.
 */
public class DradatroBaseApplication extends Application {

	private static DradatroBaseApplication instance;

	public DradatroBaseApplication() {
		instance = this;
	}

	public static DradatroBaseApplication getInstance() {
		return instance;
	}
}
