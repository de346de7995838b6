// Stands in for the Flurry analytics SDK's FlurryAgent (not on Maven Central): there is no Flurry
// service here, so the sessions and events are only recorded, in the order they came.
package com.flurry.android;

import android.content.Context;

import java.util.Map;
import java.util.Vector;

public final class FlurryAgent {

	private static final Vector<String> recordedCalls = new Vector<String>();

	public static void onStartSession(Context context, String apiKey) {
		recordedCalls.add("startSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		recordedCalls.add("endSession");
	}

	public static void onEvent(String eventId) {
		recordedCalls.add("event " + eventId);
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
		recordedCalls.add("event " + eventId + " " + parameters);
	}

	public static Vector<String> getRecordedCalls() {
		return recordedCalls;
	}
}
