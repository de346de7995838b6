// Stands in for Google Analytics v1's tracker (not on Maven Central): there is no analytics service
// here, so the sessions and page views are only recorded, in the order they came; dispatch sends
// nothing.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.Vector;

public class GoogleAnalyticsTracker {

	private static GoogleAnalyticsTracker instance;

	private final Vector<String> recordedCalls = new Vector<String>();

	public static GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
	}

	public void setDryRun(boolean dryRun) {
	}

	public void startNewSession(String accountId, Context context) {
		recordedCalls.add("startSession " + accountId);
	}

	public void trackPageView(String pageUrl) {
		recordedCalls.add("pageView " + pageUrl);
	}

	public boolean dispatch() {
		return false;
	}

	public void stopSession() {
		recordedCalls.add("stopSession");
	}

	public Vector<String> getRecordedCalls() {
		return recordedCalls;
	}
}
