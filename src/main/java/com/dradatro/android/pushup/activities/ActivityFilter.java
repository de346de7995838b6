package com.dradatro.android.pushup.activities;

/**
 * Which sessions the history shows.
 */
public enum ActivityFilter {
	ALL,
	TRAINING,
	RECORD
}
