/*
 * Decides whether to offer the app-rating dialog after a session. shouldShowAppRateDialog gathers
 * its inputs from the shared PushUpViewModel singleton and the session count from
 * SQLiteDatabaseStore. Those inputs are the app-level permission, the current session and the
 * user's rating settings. It then hands them to checkRating, which applies the thresholds in
 * PushUpConstants.APP_RATING.
 */
package com.dradatro.android.pushup.util;

import android.content.Context;

import com.dradatro.android.common.util.AppRatingHelper;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.viewmodel.PushUpGeneralSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

public class PushUpAppRatingHelper extends AppRatingHelper
{
	/**
	 * Rules:
	 * <ul>
	 * <li>Don't show if app rating is not allowed or disabled by the user</li>
	 * <li>Show after 3 sessions</li>
	 * <li>Show on every 3rd session</li>
	 * </ul>
	 * 
	 * @param context
	 * @return true if an app rate dialog should be shown
	 */
	public static boolean shouldShowAppRateDialog(Context context)
	{
		// When the app-level setting forbids rating, the method returns before reading the session
		// or querying the store.
		if(!PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().allowAppRating.get())
		{
			return false;
		}
		Session session = PushUpViewModel.getInstance().getMainViewModel().getSession();
		int overallSessionCount = SQLiteDatabaseStore.getInstance(context).getNumberOfSessions();
		// Duration is the raw difference between the session's end and start values, taken from
		// whatever end time the session holds at call time.
		long sessionDuration = session.getEndTime() - session.getStartTime();
		long pushUpsDone = session.getPushupsSum();
		PushUpGeneralSettings generalSettings = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
		return checkRating(overallSessionCount, sessionDuration, pushUpsDone, generalSettings.appRatingEnabled.get(), generalSettings.appRatingLastDisplayTime.get());
	}
	
	private static boolean checkRating(int overallSessionCount, long sessionDuration, long pushUpsDone, boolean appRatingEnabledByUser, long lastDisplayTimeStamp)
	{
		boolean showDialog = false;
		// With MIN_PUSHUPS and MIN_DURATION_S both 0, this threshold passes for any non-negative
		// count or duration, so in practice only the user's enable flag gates here.
		if (appRatingEnabledByUser && (pushUpsDone >= PushUpConstants.APP_RATING.MIN_PUSHUPS || sessionDuration >= PushUpConstants.APP_RATING.MIN_DURATION_S))
		{
			// A last-display time of 0 is treated as never shown, so the first dialog appears once
			// at least 3 sessions exist, e.g. counts 3, 4 or 7 all qualify.
			if (lastDisplayTimeStamp == 0)
			{
				if (overallSessionCount >= PushUpConstants.APP_RATING.SHOW_AFTER_N_SESSIONS)
				{
					Log.d("AppRatingHelper", "Showing App rating for the first time");
					showDialog = true;
				}
			}
			else if ((overallSessionCount % PushUpConstants.APP_RATING.REMIND_EVERY_N_SESSIONS) == 0 && overallSessionCount >= PushUpConstants.APP_RATING.SHOW_AFTER_N_SESSIONS)
			{
				// After a first display, the dialog recurs only on counts that are multiples of 3
				// and at least 3, e.g. 6 and 9 but not 7 or 8.
				Log.d("AppRatingHelper", "Showing app after " + overallSessionCount + " sessions");
				showDialog = true;
			}
		}
		return showDialog;
	}
}
