package com.dradatro.android.pushup.data;

/**
 * The kind of a session. Stored as the one-letter code the training_sessions table of
 * SQLiteDatabaseStore uses, so toString() gives 't' or 'r', not the name.
 */
public enum SessionType {
	TRAINING('t'), RECORD('r');

	private final char code;

	private SessionType(char code) {
		this.code = code;
	}

	/**
	 * Anything other than "t" reads as RECORD, as in SQLiteDatabaseConstants.ActivityType.
	 */
	public static SessionType from(String code) {
		return TRAINING.toString().equals(code) ? TRAINING : RECORD;
	}

	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
