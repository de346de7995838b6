package com.dradatro.android.common.tracking;

import android.app.Activity;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.networking.AnalyticsTracker;

/**
 * Reports one screen to the app's analytics tracker: its creation, each time it is shown, and the
 * events the user triggers on it. init must run first, it names the screen.
 */
public class TrackingReporter
{
	private static final TrackingReporter instance = new TrackingReporter();

	private String screenName;

	/**
	 * The reporter of the screens that report by name.
	 */
	public static TrackingReporter getInstance()
	{
		return instance;
	}

	public void reportScreenView(Activity activity, String screenName)
	{
		getTracker().trackScreenView(screenName);
	}

	public void init(Activity activity)
	{
		screenName = activity.getClass().getSimpleName();
	}

	public void reportActivityCreated(Activity activity)
	{
		getTracker().trackEvent("screen", "created", screenName);
	}

	public void reportActivityResumed(Activity activity)
	{
		getTracker().trackScreenView(screenName);
	}

	public void reportEvent(TrackingEvent event)
	{
		getTracker().trackEvent(event.getCategory(), event.getAction(), screenName);
	}

	private AnalyticsTracker getTracker()
	{
		return ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider();
	}
}
