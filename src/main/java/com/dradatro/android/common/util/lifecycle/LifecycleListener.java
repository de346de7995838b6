package com.dradatro.android.common.util.lifecycle;

import android.app.Activity;

/**
 * Told when the app's activities become visible and hidden.
 */
public interface LifecycleListener {

	public void activityStarted(Activity activity);

	public void activityStopped(Activity activity);
}
