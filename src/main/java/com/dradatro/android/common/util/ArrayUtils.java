package com.dradatro.android.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Array helpers, and the screen unit and link helpers that sit with them.
 */
public class ArrayUtils
{
	private static final String MARKET_PREFIX = "market://";
	private static final String WEB_STORE_PREFIX = "https://play.google.com/store/apps/";

	public static boolean contains(String[] array, String value)
	{
		for (String item : array)
		{
			if (item == null ? value == null : item.equals(value))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the url in the app that handles it. A store link (market://) opens in the web store
	 * when no store app is installed.
	 */
	public static void openUrl(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// needed when the context is not an activity
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			if (!url.startsWith(MARKET_PREFIX))
			{
				throw e;
			}
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE_PREFIX + url.substring(MARKET_PREFIX.length())));
			webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(webIntent);
		}
	}
}
