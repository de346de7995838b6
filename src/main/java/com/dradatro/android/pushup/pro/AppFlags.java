package com.dradatro.android.pushup.pro;

/**
 * Flags of this build of the app: a release build, neither a development nor a debug build, whose
 * full version and pro url follow the edition the application status detected.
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

	public String getProUrl() {
		return DradatroPushUpApplicationStatus.getInstance().getProAppMarketUrl();
	}
}
