/*
 * Logs the app's foreground and background transitions, and on going to the background has the
 * lifecycle context force-close all active actions.
 */
package com.elnetec.android.app;

import android.util.Log;

import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;

final class AppStateTracker implements AppStateListener
{
	public void onAppGoesFg()
	{
		Log.d(LcContext.LOGTAG, LcContext.applName + " returns to fg");
	}

	public void onAppGoesBg()
	{
		Log.d(LcContext.LOGTAG, LcContext.applName + " goes into bg");
		LcContext.getInstance().forceCloseActiveActions("GoingBg");
	}
}
