/*
 * Keeps one process-wide session, created on first use by currentSession or replaced by
 * startNewSession; its start time is the zero point for getRunningTime.
 */
package com.elnetec.apm.uem.mobile.android.data;

/**
 * The lifecycle session: its start time, against which the lifecycle actions are timed.
 */
public class Session {

	private static Session current = null;

	private final long startTime;

	private Session(long startTime) {
		this.startTime = startTime;
	}

	public static synchronized Session currentSession() {
		startNewSessionIfNeeded();
		return current;
	}

	public static synchronized void startNewSessionIfNeeded() {
		if (current == null) {
			startNewSession();
		}
	}

	public static synchronized void startNewSession() {
		current = new Session(System.currentTimeMillis());
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Milliseconds since the session began, e.g. a start at 1000 read at 4500 gives 3500.
	 */
	public long getRunningTime() {
		return System.currentTimeMillis() - startTime;
	}
}
