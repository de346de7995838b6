package com.dradatro.android.common.viewmodel;

import android.content.Context;

/**
 * Root of the app's view models: the settings and the registration steps. The app's own subclass
 * creates the one instance.
 */
public class ViewModel {

	protected static ViewModel instance;

	protected SettingsViewModel settingsViewModel;
	protected RegistrationViewModel registrationViewModel = new RegistrationViewModel();

	private Context applicationContext;

	public static ViewModel getInstance() {
		return instance;
	}

	public SettingsViewModel getSettingsViewModel() {
		return settingsViewModel;
	}

	public RegistrationViewModel getRegistrationViewModel() {
		return registrationViewModel;
	}

	public void setApplicationContext(Context context) {
		applicationContext = context;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}
}
