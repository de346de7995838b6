package com.dradatro.android.pushup.helper;

import android.app.Activity;

import com.dradatro.android.common.ApplicationStatus;

/**
 * Reports the screens of the fitness app to the app's analytics tracker.
 */
public class SessionTracker
{
	private static final SessionTracker instance = new SessionTracker();

	public static SessionTracker getInstance()
	{
		return instance;
	}

	/**
	 * @param screenName the name to report, or null for the activity's class name
	 */
	public void trackScreen(Activity activity, String screenName)
	{
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider()
				.trackScreenView(screenName != null ? screenName : activity.getClass().getSimpleName());
	}
}
