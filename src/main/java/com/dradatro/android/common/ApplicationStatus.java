package com.dradatro.android.common;

import android.content.Context;

import com.dradatro.android.common.data.VersionInfo;
import com.dradatro.android.pushup.PushUpConfiguration;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;

/**
 * Application wide status: the app's edition, its keys and version, and the project configuration.
 * There is one instance, the app's own status class.
 */
public abstract class ApplicationStatus {

	protected static ApplicationStatus instance;

	private ProjectConfiguration configuration;

	public static ApplicationStatus getInstance() {
		return DradatroPushUpApplicationStatus.getDradatroPushUpInstance();
	}

	public final void init(Context context) {
		initialize(context);
	}

	/**
	 * Creates the project configuration; subclasses read their edition and keys after calling it.
	 */
	public void initialize(Context context) {
		configuration = new PushUpConfiguration();
		configuration.initialize(context);
	}

	public ProjectConfiguration getProjectConfiguration() {
		return configuration;
	}

	public ProjectConfiguration getAppConfiguration() {
		return configuration;
	}

	public abstract boolean isPro();

	public abstract String getAppSecret();

	public abstract String getFlurryApiKey();

	public abstract VersionInfo getAppVersion();

	public abstract String getAppname(Context ctx);
}
