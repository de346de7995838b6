package com.dradatro.android.pushup.pro;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.FitnessAppConfiguration;

/**
 * Flags of this build of the app: a release build, neither a development nor a debug build, whose
 * full version and pro url follow the edition the application status detected, and whose Google
 * Analytics id is the one of its configuration.
 */
public class AppFlags {

	private static AppFlags instance;

	public static AppFlags getInstance() {
		if (instance == null) {
			instance = new AppFlags();
		}
		return instance;
	}

	public boolean isDebugEnabled() {
		return false;
	}

	public boolean isDevelopmentBuild() {
		return false;
	}

	public boolean isFullVersion() {
		return DradatroPushUpApplicationStatus.getInstance().isPro();
	}

	public boolean isProVersion() {
		return DradatroPushUpApplicationStatus.getInstance().isPro();
	}

	public String getProUrl() {
		return DradatroPushUpApplicationStatus.getInstance().getProAppMarketUrl();
	}

	/**
	 * Where a lite user upgrades: the pro app's store page.
	 */
	public String getUpgradeUrl() {
		return getProUrl();
	}

	/**
	 * The message of the training reminder in the tray; it also tags the reminder there.
	 */
	public String getNotificationMessage() {
		return ViewModel.getInstance().getApplicationContext().getString(R.string.training_reminder_text);
	}

	public String getGoogleAnalyticsId() {
		return ((FitnessAppConfiguration) DradatroPushUpApplicationStatus.getInstance().getAppConfiguration()).getGoogleAnalyticsId();
	}
}
