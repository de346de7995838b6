/*
 * Singleton that records each activity's latest lifecycle state and decides when the whole app
 * moves between foreground and background. setActivityStateChange stores the state under the
 * activity's id. On a stop, it checks whether the app is going to the background, notifies the
 * registered listeners and drops that activity's entry. On a start that follows a background
 * transition, it notifies the listeners of the return and clears the flag. The background check
 * first compares the package of the top running task and falls back to the stored states when no
 * task list is available.
 */
package com.elnetec.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * This class provides common functions for the application life cycle context.
 * 
 */
public final class LcUtility
{
	private static final String LOGTAG = Global.LOG_PREFIX + LcUtility.class.getSimpleName();

	private static final LcUtility theInstance = new LcUtility();
	/**
	 * Keyed by LcContext.getId, which appends the session counter, so the same activity gets a new
	 * key after lifecycle data is reset.
	 */
	private static final Hashtable<String, LcState> activityState = new Hashtable<String, LcState>();

	private ArrayList<AppStateListener> appStatelisteners = new ArrayList<AppStateListener>(2);
	private boolean applInBg = false;
	/**
	 * Cleared once getRunningTasks throws, so later checks skip the activity manager and rely only
	 * on the stored states.
	 */
	private boolean tryGetTask = true;

	private LcUtility()
	{
	}

	/**
	 * Retrieves single instance of {@link LcUtility}
	 * 
	 * @return An instance of {@link LcUtility}
	 */
	public static LcUtility getInstance()
	{
		return theInstance;
	}

	/**
	 * Registers a listener for the application foreground/background life cycle events.
	 * 
	 * @param listener an object of {@link AppStateListener}
	 */
	public final void registerAppStateListener(AppStateListener listener)
	{
		if (appStatelisteners != null)
		{
			appStatelisteners.add(listener);
		}
	}

	final void setActivityStateChange(Activity activity, LcState state)
	{
		if (activity != null && state != null)
		{
			Log.d(LOGTAG, activity.getClass().getSimpleName() + ": state " + state.toString());
			String id = LcContext.getInstance().getId(activity);
			// Stored before the switch so the fallback check already sees this activity as
			// stopped.
			activityState.put(id, state);
			switch (state)
			{
				case onActivityStop:
					applInBg = isAppGoingBg(activity.getApplicationContext(), activity.isFinishing(),
							activity.isTaskRoot());
					if (applInBg)
					{
						for (AppStateListener listener : appStatelisteners)
						{
							listener.onAppGoesBg();
						}
					}
					// Removed only after the listeners run, so the stopped activity no longer
					// counts in later checks.
					activityState.remove(id);
				break;
				case onActivityStart:
					if (applInBg)
					{
						for (AppStateListener listener : appStatelisteners)
						{
							listener.onAppGoesFg();
						}
						// Cleared after notifying, so the listeners hear of each return to the
						// foreground only once.
						applInBg = false;
					}
				break;
				default:
				break;
			}
		}
	}

	private boolean isAppGoingBg(Context context, boolean isFinishing, boolean isTaskRoot)
	{
		ActivityManager aManager = null;
		List<RunningTaskInfo> taskl = null;
		if (tryGetTask)
		{
			aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (aManager != null)
			{
				try
				{
					taskl = aManager.getRunningTasks(1);
				}
				catch (Exception ex)
				{
					tryGetTask = false;
				}
			}
		}
		if (taskl != null && !taskl.isEmpty())
		{
			ComponentName cname = taskl.get(0).topActivity;
			Log.d(LOGTAG, "Running task package: " + cname.getPackageName());
			// The app counts as in the background when the top activity of the most recent task
			// belongs to another package.
			applInBg = (cname.getPackageName().equals(context.getPackageName())) ? false : true;
		}
		else
		{
			applInBg = isAppGoingBg(isFinishing, isTaskRoot);
		}
		return applInBg;
	}

	private boolean isAppGoingBg(boolean isFinishing, boolean isTaskRoot)
	{
		boolean rc = true;
		// Example: a finishing task-root activity whose entry is the only one left skips the scan
		// and reports background because the app is exiting. Otherwise, background is reported
		// only if every stored state is onActivityStop.
		if (!(isFinishing && isTaskRoot) || activityState.size() > 1)
		{
			rc = true;
			Enumeration<LcState> states = activityState.elements();
			while (states.hasMoreElements())
			{
				if (!states.nextElement().equals(LcState.onActivityStop))
				{
					rc = false;
					break;
				}
			}
			Log.d(LOGTAG, "Activity count=" + activityState.size() + " root=" + isTaskRoot + " finishing="
					+ isFinishing);
		}
		else
		{
			Log.d(LOGTAG, "App is exiting");
		}
		return rc;
	}
}
