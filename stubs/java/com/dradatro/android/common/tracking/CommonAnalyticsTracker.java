package com.dradatro.android.common.tracking;

import android.content.Context;

import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.networking.AnalyticsTracker;

/**
 * Stand-in for the analytics service the app reports to: this host has none, so every screen view
 * and event is written to the log, tagged with the app's name.
 */
public class CommonAnalyticsTracker implements AnalyticsTracker {

	private static final String TAG = "CommonAnalyticsTracker";

	private final String appName;
	private String advertisingId;

	/**
	 * The context is not needed while nothing is sent.
	 */
	public CommonAnalyticsTracker(Context context, String appName) {
		this.appName = appName;
	}

	@Override
	public void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}

	@Override
	public void trackScreenView(String screenName) {
		record("screen " + screenName);
	}

	@Override
	public void trackEvent(String category, String action, String label) {
		record("event " + category + "/" + action + "/" + label);
	}

	private void record(String call) {
		// The advertising id is null until the provider has answered, and stays null on a device
		// without one.
		String entry = appName + ": " + call + (advertisingId != null ? " (" + advertisingId + ")" : "");
		Logger.info(TAG, entry);
	}
}
