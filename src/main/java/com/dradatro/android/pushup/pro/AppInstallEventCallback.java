/*
 * Handles the answer of a web service call by logging it: on success with this app's package name,
 * on failure with the status, message and exception.
 */
package com.dradatro.android.pushup.pro;

import android.content.Context;

import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Answer of the "app_install" event sent on the first start; the install is only logged.
 */
public class AppInstallEventCallback implements NetworkListener
{
	/**
	 * Used only to name the package in the success log.
	 */
	private final Context context;

	public AppInstallEventCallback(Context context)
	{
		this.context = context;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		Logger.info("fitnessApps", "AppInstallEventCallback::onSuccess, app_install reported for " + context.getPackageName());
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		Logger.error("fitnessApps", "AppInstallEventCallback::onError, status " + status + ": " + message, e);
	}
}
