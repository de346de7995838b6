package com.dradatro.android.common.util;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.flurry.FlurryReporter;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.util.Date;

/**
 * Stores the user's answer to the rating prompt in the general settings and reports it to Flurry.
 */
public abstract class AppRatingHelper {

	protected static final String TAG = "AppRatingHelper";
	
	/**
	 * Marks the app as rated and stores this information in the settings.
	 * @param sessionCount Current count of activity sessions.
	 */
	public static void saveAppRated(int sessionCount) {
		FlurryReporter.reportReviewRequest("Rate", sessionCount);
		
		GeneralSettings settings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
		// Stores when and for which version code the rating happened, and turns the prompt off.
		settings.appRatingTimestamp.set(new Date().getTime());
		settings.appRatingEnabled.set(false);
		settings.appRatingRatedVersionCode.set(ApplicationStatus.getInstance().getAppVersion().code);
	}
	
	/**
	 * This method should be called when the the user does not want to rate the app and thus deny doing that ever.
	 * @param sessionCount Current count of activity sessions.
	 */
	public static void disableRating(int sessionCount) {
		FlurryReporter.reportReviewRequest("Denied", sessionCount);
		
		GeneralSettings settings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
		// Only disables the prompt, without a timestamp or version code.
		settings.appRatingEnabled.set(false);
	}
	
	/**
	 * This method must be called, when the user chooses not to rate immediately.
	 * The lastDisplayTime value is updated to the current time.
	 * @param sessionCount Current count of activity sessions.
	 */
	public static void postponeRating(int sessionCount) {
		FlurryReporter.reportReviewRequest("Later", sessionCount);
		GeneralSettings settings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
		
		// Only the last display time changes, so the prompt stays enabled.
		settings.appRatingLastDisplayTime.set(new Date().getTime());
	}
	
}
