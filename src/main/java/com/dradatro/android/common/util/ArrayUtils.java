package com.dradatro.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;

/**
 * Array helpers, and the link helper that sits with them.
 */
public class ArrayUtils
{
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
	 * Opens the url in the app that handles it.
	 */
	public static void openUrl(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// needed when the context is not an activity
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Converts density-independent pixels to pixels of the context's screen.
	 */
	public static float dpToPx(Context context, float dp)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
