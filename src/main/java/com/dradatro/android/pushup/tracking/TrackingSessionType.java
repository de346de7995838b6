package com.dradatro.android.pushup.tracking;

/**
 * The kinds of workout reported when a session finishes.
 */
public enum TrackingSessionType {
	Record,
	Training
}
