package com.dradatro.android.common.ui.activities;

import android.util.Log;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Takes the server's app settings into the app; without an answer the local settings stay.
 */
class AppSettingsCallback implements NetworkListener
{
	final BaseLoginActivity activity;

	AppSettingsCallback(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		BaseLoginActivity.applyServerAppSettings(activity, (AppSettings) response);
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		Log.d("BaseLoginActivity", "getAppSettings failed, status " + status + ": " + message);
	}
}
