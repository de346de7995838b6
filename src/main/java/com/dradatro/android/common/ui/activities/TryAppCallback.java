package com.dradatro.android.common.ui.activities;

import android.util.Log;

import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Answer to the "try the app" report. The app has opened by then, so the answer is only logged.
 */
class TryAppCallback implements NetworkListener
{
	final BaseLoginActivity activity;

	TryAppCallback(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		Log.d("BaseLoginActivity", "startTryApp reported, status " + status);
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		Log.d("BaseLoginActivity", "startTryApp not reported, status " + status + ": " + message);
	}
}
