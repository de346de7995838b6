package com.elnetec.android.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;

/**
 * Turns the activities' lifecycle into lifecycle actions: an activity's action is entered when it
 * is created or started and left once it shows; its steps are the action's child events. It
 * registers itself with the application of the context in {@link AdkSettings}.
 */
final class LcCallbacks implements Application.ActivityLifecycleCallbacks
{
	LcCallbacks()
	{
		((Application) AdkSettings.getInstance().getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		LcContext.getInstance().enterAction(activity, LcState.onActivityCreate);
		LcContext.getInstance().addEvent(activity, LcState.onActivityCreate);
	}

	public void onActivityStarted(Activity activity)
	{
		enter(activity, LcState.onActivityStart);
	}

	public void onActivityResumed(Activity activity)
	{
		enter(activity, LcState.onActivityResume);
	}

	@Override
	public void onActivityPostResumed(Activity activity)
	{
		LcContext.getInstance().addEvent(activity, LcState.onActivityPostResume);
		LcContext.getInstance().leaveAction(activity, LcState.onActivityPostResume);
	}

	public void onActivityPaused(Activity activity)
	{
	}

	public void onActivityStopped(Activity activity)
	{
		LcUtility.getInstance().setActivityStateChange(activity, LcState.onActivityStop);
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	public void onActivityDestroyed(Activity activity)
	{
		LcContext.getInstance().leaveAction(activity, LcState.onActivityDestroy);
	}

	private void enter(Activity activity, LcState state)
	{
		LcContext.getInstance().enterAction(activity, state);
		LcContext.getInstance().addEvent(activity, state);
		LcUtility.getInstance().setActivityStateChange(activity, state);
	}
}
