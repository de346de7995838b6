package com.dradatro.android.common.util.logging;

import android.util.Log;

/**
 * The app's logger: writes to the Android log. Debug and verbose messages are written once
 * initialize has run; warnings and errors always. An instance writes under one tag.
 */
public class Logger {

	private static boolean initialized = false;

	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger forTag(String tag) {
		return new Logger(tag);
	}

	public static Logger getLogger(String tag) {
		return new Logger(tag);
	}

	public static Logger tag(String tag) {
		return new Logger(tag);
	}

	public void d(String message) {
		debug(tag, message);
	}

	public void debug(String message) {
		debug(tag, message);
	}

	public void warning(String message) {
		warn(tag, message);
	}

	public void e(Throwable throwable, String message) {
		error(tag, message, throwable);
	}

	public static void initialize() {
		initialized = true;
	}

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void verbose(String tag, String message) {
		if (initialized) {
			Log.v(tag, message);
		}
	}

	public static void debug(String tag, String message) {
		if (initialized) {
			Log.d(tag, message);
		}
	}

	public static void debug(String tag, String message, Throwable throwable) {
		if (initialized) {
			Log.d(tag, message, throwable);
		}
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void info(String tag, String message, Throwable throwable) {
		Log.i(tag, message, throwable);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void error(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}

	/**
	 * Somewhere log lines can be written to, such as a file.
	 */
	public abstract static class Sink {
		protected abstract void write(int logType, String tag, String message);
	}
}
