package com.dradatro.android.common;

/**
 * The app as the login screens reach it: its project configuration, the one ApplicationStatus
 * holds.
 */
public class DradatroApp
{
	private static final DradatroApp instance = new DradatroApp();

	public static DradatroApp getInstance()
	{
		return instance;
	}

	public ProjectConfiguration getConfiguration()
	{
		return ApplicationStatus.getInstance().getProjectConfiguration();
	}
}
