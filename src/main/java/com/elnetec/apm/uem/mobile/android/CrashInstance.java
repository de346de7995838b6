/*
 * Stores crash signatures (reason, source line, timestamp, session ID, event time) as properties
 * files in the cache location, and decides whether a new crash repeats one already stored. A
 * caller builds an instance and calls isNewCrash, which loads each stored file and compares it. If
 * a stored crash matches and is less than a week apart, this instance takes over the stored
 * timestamp, session ID and event time. storeCrashInstance writes the instance to a file whose
 * name ends in its timestamp.
 */
package com.elnetec.apm.uem.mobile.android;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

class CrashInstance extends Properties {

	private static final String FILE_NAME_PATTERN = "crashInstance.";

	static final String SOURCE_LINE = "sourceLine";
	static final String REASON = "reason";
	static final String TIMESTAMP = "timestamp";
	static final String EVENT_TIME = "eventTime";
	static final String SESSION_ID = "sessionID";
	final CrashReporter provider;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Timestamp and session ID are kept as decimal strings; EVENT_TIME stays unset here and is
	 * filled later from a matching stored file or by the caller.
	 */
	CrashInstance(final CrashReporter provider, String reason, String sourceLine, long timestamp, long sessionId) {
		super();
		this.provider = provider;
		setProperty(REASON, reason);
		setProperty(SOURCE_LINE, sourceLine);
		setProperty(TIMESTAMP, String.valueOf(timestamp));
		setProperty(SESSION_ID, String.valueOf(sessionId));
	}

	private CrashInstance(final CrashReporter provider) {
		super();
		this.provider = provider;
	}

    boolean isNewCrash() {

		boolean isNewCrash = true;

		// read candidate instances from file
		FileFilter filter = new FileFilter() {
            public boolean accept(File file) {
                return file.getName().startsWith(FILE_NAME_PATTERN);
            }
        };

		File[] crashInstanceFiles = Core.getCacheLocation().listFiles(filter);

		if (crashInstanceFiles != null && crashInstanceFiles.length > 0) {

			// Stops at the first matching file; files that fail to load give null and are passed
			// over.
			for (File file : crashInstanceFiles) {
			    Log.d(CrashReporter.LOGTAG, "checking " + file.getAbsolutePath());

				CrashInstance ci = readCrashInstance(file);

				if (null != ci && equalsIgnoreTime(ci)) {
					
					// Example: a stored timestamp 604800000 ms or more from this one counts as
					// expired, so its file is deleted and the method returns true without taking
					// any stored values.
					if (isExpired(getTimestamp(), ci.getTimestamp())) {
						if (!file.delete())
							Log.d(CrashReporter.LOGTAG, "Failed to delete " + file.getAbsolutePath());
						// an expired match counts as a new crash
						return isNewCrash;
					}
					// related to an existing crash: set timestamp and session
					// ID of this crash instance to the one that already exists
					setProperty(TIMESTAMP, ci.getProperty(TIMESTAMP));
					setProperty(SESSION_ID, ci.getProperty(SESSION_ID));
					setProperty(EVENT_TIME, ci.getProperty(EVENT_TIME));
					isNewCrash = false;
					break; // found an existing instance
				}
			}
		}

		return isNewCrash;
	}

	private long getTimestamp() {
		return parseLongProperty(TIMESTAMP);
	}

	boolean equals(CrashInstance ci) {
		// check if timestamps are 7 days apart
		return equalsIgnoreTime(ci) ? !isExpired(getTimestamp(), ci.getTimestamp()) : false;
	}

	/**
	 * A null reason or source line on this instance matches any candidate value.
	 */
	boolean equalsIgnoreTime(CrashInstance ci) {
		boolean isEqual = false;
		if (null != ci) {
			String reason = getProperty(REASON);
			if (null == reason || reason.equals(ci.getProperty(REASON))) { // reason not set or matches the candidate crash instance
				String sourceLine = getProperty(SOURCE_LINE);
				if (null == sourceLine || sourceLine.equals(ci.getProperty(SOURCE_LINE))) { // sourceLine not set or matches the candidate crash instance
					isEqual = true;
				}
			}
		}

		return isEqual;
	}
	
	// -------------======== Private Methods =========------------
	private boolean isExpired(long timestamp1, long timestamp2) {
		// The difference is taken as an absolute value, so the order of the two arguments does not
		// change the result.
		long diff = timestamp1 - timestamp2;
		if (diff < 0) {
			diff *= -1; // take the absolute value
		}
		return diff >= 604800000L; // one week in milliseconds
	}

	private CrashInstance readCrashInstance(File file) {
		CrashInstance ci;
		try {
			ci = new CrashInstance(provider);
			try (FileInputStream in = new FileInputStream(file)) {
				ci.load(in);
			}
		} catch (Exception e) {
			// Any failure while opening or parsing the file gives null rather than a partly loaded
			// instance.
			ci = null;
		}

		return ci;
	}

	final boolean storeCrashInstance() {

		boolean result = false;

		File target = Core.getCacheLocation();

		try {
			String targetDirName = target.getAbsolutePath();
			// Two instances with the same timestamp write to the same file, so an instance that
			// took a stored timestamp in isNewCrash overwrites that stored file.
			try (FileOutputStream out = new FileOutputStream(targetDirName + File.separator + FILE_NAME_PATTERN + getProperty(TIMESTAMP))) {
				this.store(out, null);
			}
			result = true;
		} catch (Exception e) {
			Log.d(CrashReporter.LOGTAG, "Failed to save crash file", e);
		}

		return result;
	}

	/**
	 * A missing or non-numeric property parses as 0, which isExpired then compares like any other
	 * time.
	 */
	private long parseLongProperty(String propertyName) {
		long parseLong;
		try {
			parseLong = Long.parseLong(getProperty(propertyName));
		} catch (Exception e) {
			parseLong = 0;
		}
		return parseLong;
	}
}
