package com.dradatro.android.pushup.model;

import com.dradatro.android.pushup.data.SessionEntryType;

/**
 * One step of a training plan: a set with its number of push ups, or a pause with its length in
 * seconds.
 */
public class TrainingPlanEntry {

	private final SessionEntryType type;
	private final int value;

	public TrainingPlanEntry(SessionEntryType type, int value) {
		this.type = type;
		this.value = value;
	}

	public SessionEntryType getType() {
		return type;
	}

	public int getValue() {
		return value;
	}
}
