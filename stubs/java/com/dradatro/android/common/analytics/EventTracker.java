package com.dradatro.android.common.analytics;

import com.dradatro.android.common.util.logging.Logger;

/**
 * Stand-in for the analytics event tracker: this host has no analytics service, so the tracked
 * event names are only logged.
 */
public class EventTracker {

	private static final String TAG = "EventTracker";

	public static void trackEvent(String eventName) {
		Logger.info(TAG, eventName);
	}

	public static void startTracking(String eventName) {
		Logger.info(TAG, eventName);
	}
}
