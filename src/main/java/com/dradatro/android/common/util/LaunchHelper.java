package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;

/**
 * A screen that was opened through a link (its intent has data) holds that link until the user
 * is through the login screens; launch then hands it on to the screen the app opens next.
 */
public class LaunchHelper
{
	public static boolean hasPendingLaunch(Activity activity)
	{
		return activity.getIntent() != null && activity.getIntent().getData() != null;
	}

	/**
	 * Opens target, or fallback when there is no target, with the link and extras of the pending
	 * launch.
	 */
	@SuppressWarnings("rawtypes")
	public static void launch(Activity activity, Class target, Class fallback)
	{
		Intent pending = activity.getIntent();
		Intent intent = new Intent(activity, target != null ? target : fallback);
		intent.setData(pending.getData());
		if (pending.getExtras() != null)
		{
			intent.putExtras(pending.getExtras());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
