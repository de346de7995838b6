package com.dradatro.android.content.react.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.content.AnalyticsManager;
import com.dradatro.android.content.NewRelicTracker;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;

/**
 * Bridge module forwarding JavaScript tracking calls to New Relic.
 */
public class TrackingModule extends ReactContextBaseJavaModule
{
	private static final String TAG = "TrackingModule";
	public TrackingModule(ReactApplicationContext reactContext)
	{
		super(reactContext);
	}

	@Override
	public String getName()
	{
		return TAG;
	}

	//region NewRelic events

	/**
	 * Provides an interface to send custom events to New Relic
	 *
	 * @param eventName name of the event
	 * @param eventMap the event map with properties
	 */
	@ReactMethod
	public void trackNewRelicEvent(String eventName, ReadableMap eventMap)
	{
		// Properties are converted to a plain HashMap before they are handed to the tracker.
		HashMap<String, Object> eventMapMap = eventMap.toHashMap();

		AnalyticsManager.getInstance().newRelicTracker.trackEvent(eventName, eventMapMap);
	}

	/**
	 * Provides an interface to send custom used errors to New Relic
	 *
	 * @param errorId name of the error
	 * @param errorMap the event map with properties
	 */
	@ReactMethod
	public void trackNewRelicError(String errorId, ReadableMap errorMap)
	{
		HashMap<String, Object> eventMapMap = errorMap.toHashMap();

		NewRelicTracker tracker = AnalyticsManager.getInstance().newRelicTracker;
		// log and report the error as a custom "error" event
		Logger.tag(tracker.tag).d("trackNewRelicEvent " + errorId);
		// The error is recorded as a custom event of type "error", with errorId as its name.
		NewRelic.recordCustomEvent("error", errorId, eventMapMap);
	}

	/**
	 * Provides an interface to send a custom metric to New Relic
	 *
	 * @param metricId name of the metric
	 * @param value the value of the metric
	 */
	@ReactMethod
	public void trackNewRelicMetric(String metricId, Double value)
	{
		NewRelicTracker tracker = AnalyticsManager.getInstance().newRelicTracker;
		// Unboxing a null value throws a NullPointerException before anything is logged or
		// recorded.
		double doubleValue = value;
		Logger.tag(tracker.tag).d("trackNewRelicEvent " + metricId + " " + doubleValue);
		// Every metric is recorded under the category "metric" with metricId as its name.
		NewRelic.recordMetric("metric", metricId, doubleValue);
	}
	//endregion
}
