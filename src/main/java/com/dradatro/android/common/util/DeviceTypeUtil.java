package com.dradatro.android.common.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The kind of device the app runs on, as the web service is told: a large or bigger screen is a
 * tablet, any other a phone.
 */
public class DeviceTypeUtil
{
	public static String getDeviceType(Context context)
	{
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			return "tablet";
		}
		return "phone";
	}
}
