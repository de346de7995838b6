package com.dradatro.android.common.viewmodel;

/**
 * Holds the app, general, voice feedback and user settings; subclasses set their own versions.
 */
public class SettingsViewModel {

	protected AppSettings appSettings;
	protected GeneralSettings generalSettings;
	protected VoiceFeedbackSettings voiceFeedbackSettings;
	protected User userSettings = User.getInstance();

	public AppSettings getAppSettings() {
		return appSettings;
	}

	public GeneralSettings getGeneralSettings() {
		return generalSettings;
	}

	public VoiceFeedbackSettings getVoiceFeedbackSettings() {
		return voiceFeedbackSettings;
	}

	public User getUserSettings() {
		return userSettings;
	}
}
