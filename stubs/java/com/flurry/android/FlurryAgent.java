// Stands in for the Flurry analytics SDK's FlurryAgent (not on Maven Central): there is no Flurry
// service here, so the sessions and events are only logged, in the order they came.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "startSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "endSession");
	}

	public static void onEvent(String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventId + " " + parameters);
	}
}
