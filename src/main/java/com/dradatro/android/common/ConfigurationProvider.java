package com.dradatro.android.common;

/**
 * Hands out the app's project configuration, the one ApplicationStatus holds.
 */
public class ConfigurationProvider
{
	private static final ConfigurationProvider instance = new ConfigurationProvider();

	public static ConfigurationProvider getInstance()
	{
		return instance;
	}

	public ProjectConfiguration getConfiguration()
	{
		return ApplicationStatus.getInstance().getProjectConfiguration();
	}
}
