package com.dradatro.android.common.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.common.ApplicationStatus;

/**
 * Ends a login: the screen that opened the login gets RESULT_OK and, when asked for, the app's main
 * screen opens. The main screen opens once only until resetState, however many login paths end.
 */
public class MainActivityStarter
{
	private static boolean mainActivityStarted = false;

	private final Activity activity;

	public MainActivityStarter(Activity activity)
	{
		this.activity = activity;
	}

	public void start(boolean startMainActivity)
	{
		activity.setResult(Activity.RESULT_OK);
		if (startMainActivity && !mainActivityStarted)
		{
			mainActivityStarted = true;
			Intent intent = new Intent(activity, ApplicationStatus.getInstance().getProjectConfiguration().getMainActivityClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

	public static void resetState()
	{
		mainActivityStarted = false;
	}
}
