package com.dradatro.android.networking;

/**
 * Receives the app's analytics: screen views, events and the device's advertising id.
 */
public interface AnalyticsTracker {

	public void setAdvertisingId(String advertisingId);

	public void trackScreenView(String screenName);

	public void trackEvent(String category, String action, String label);
}
