package com.dradatro.android.common.analytics;

import java.util.Vector;

/**
 * Stand-in for the analytics event tracker: this host has no analytics service, so the tracked
 * event names are only recorded.
 */
public class EventTracker {

	private static final Vector<String> trackedEvents = new Vector<String>();

	public static void trackEvent(String eventName) {
		trackedEvents.add(eventName);
	}

	public static void startTracking(String eventName) {
		trackedEvents.add(eventName);
	}

	public static Vector<String> getTrackedEvents() {
		return trackedEvents;
	}
}
