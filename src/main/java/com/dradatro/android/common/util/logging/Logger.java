/*
 * Static wrappers that pass a tag, a message and optionally a throwable to android.util.Log, with
 * no switch to turn any level off.
 */
package com.dradatro.android.common.util.logging;

import android.util.Log;

/**
 * Logger of the common screens: writes to the Android log.
 */
public class Logger {

	/**
	 * Writes at debug level, exactly like debug(tag, message).
	 */
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void debug(String tag, String message, Throwable throwable) {
		Log.d(tag, message, throwable);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void error(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
}
