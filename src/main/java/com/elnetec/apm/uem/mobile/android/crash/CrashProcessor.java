package com.elnetec.apm.uem.mobile.android.crash;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;

/**
 * Reads what identifies an uncaught exception: its class, its reason, the source line where it
 * was thrown and its stack trace.
 */
public class CrashProcessor {

	private final Throwable throwable;

	public CrashProcessor(Thread thread, Throwable throwable) {
		this.throwable = throwable;
	}

	public String getExClassName() {
		return throwable.getClass().getName();
	}

	/**
	 * The exception's class and message, e.g. "java.lang.IllegalStateException: boom".
	 */
	public String getReason() {
		return throwable.toString();
	}

	/**
	 * The frame where the exception was thrown.
	 */
	public String getSourceLine() {
		StackTraceElement[] frames = throwable.getStackTrace();
		return frames.length > 0 ? frames[0].toString() : null;
	}

	/**
	 * The first frame in a class of the package, or the frame where the exception was thrown.
	 */
	public String getSourceLine(String pkg) {
		if (pkg != null) {
			for (StackTraceElement frame : throwable.getStackTrace()) {
				if (frame.getClassName().startsWith(pkg)) {
					return frame.toString();
				}
			}
		}
		return getSourceLine();
	}

	/**
	 * The reason and at most max frames (0: all), joined by the stack trace delimiter.
	 */
	public StringBuilder getStackTrace(int max) {
		StringBuilder trace = new StringBuilder(getReason());
		StackTraceElement[] frames = throwable.getStackTrace();
		for (int i = 0; i < frames.length && (max == 0 || i < max); i++) {
			trace.append(LcDataConstants.STACKTRACE_ENCODE_DELIMITER).append("at ").append(frames[i].toString());
		}
		return trace;
	}
}
