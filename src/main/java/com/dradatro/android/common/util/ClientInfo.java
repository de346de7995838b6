package com.dradatro.android.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dradatro.android.common.ApplicationStatus;

/**
 * What the app tells the web service about itself: its key, secret and version, the device's id
 * and Android version.
 */
public class ClientInfo
{
	public static String getAppKey()
	{
		return ApplicationStatus.getInstance().getProjectConfiguration().getAppKey();
	}

	public static String getAppSecret()
	{
		return ApplicationStatus.getInstance().getAppSecret();
	}

	public static String getAppVersion()
	{
		return ApplicationStatus.getInstance().getAppVersion().name;
	}

	public static String getDeviceId(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOsVersion(Context context)
	{
		return Build.VERSION.RELEASE;
	}
}
