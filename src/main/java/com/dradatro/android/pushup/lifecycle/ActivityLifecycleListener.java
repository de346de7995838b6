package com.dradatro.android.pushup.lifecycle;

import android.app.Activity;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.lifecycle.LifecycleListener;
import com.dradatro.android.networking.AnalyticsTracker;
import com.dradatro.android.pushup.tracking.TrackingSessionType;

/**
 * Reports the screens the user sees and the finished workouts to the configuration's analytics
 * tracker. The tracker is looked up on each call, because the configuration creates it after this
 * listener.
 */
public class ActivityLifecycleListener implements LifecycleListener {

	/**
	 * Number of started and not yet stopped activities.
	 */
	private int visibleActivities = 0;

	@Override
	public void activityStarted(Activity activity) {
		visibleActivities++;
		getTracker().trackScreenView(activity.getClass().getSimpleName());
	}

	@Override
	public void activityStopped(Activity activity) {
		visibleActivities--;
		// The app went to the background once its last visible activity stops.
		if (visibleActivities <= 0) {
			visibleActivities = 0;
			getTracker().trackEvent("app", "background", activity.getClass().getSimpleName());
		}
	}

	/**
	 * @param staged true for a session of a training stage
	 */
	public void trackSessionFinished(TrackingSessionType sessionType, boolean staged) {
		getTracker().trackEvent("session", "finished", sessionType.name() + (staged ? "_staged" : ""));
	}

	private AnalyticsTracker getTracker() {
		return ApplicationStatus.getInstance().getProjectConfiguration().getAnalyticsTracker();
	}
}
