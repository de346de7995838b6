package com.dradatro.android.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Small helpers shared by the apps.
 */
public class DradatroUtils {

	/**
	 * Opens the url (a web or market link) in the app that handles it; when no app does, nothing
	 * happens.
	 */
	public static void openUrlNoError(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app for this url
		}
	}
}
