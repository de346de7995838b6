/*
 * Ends the login screen's progress when the opt-in answer arrives, then shows the opt-in
 * confirmation on success or the network error on failure.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.Strings;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Tells the user whether the opt-in reached the server.
 */
class OptInCallback implements NetworkListener
{
	final BaseLoginActivity activity;

	OptInCallback(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		activity.hideProgress();
		BaseLoginActivity.showMessage(activity, activity.getString(Strings.opt_in_title), activity.getString(Strings.opt_in_done));
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		activity.hideProgress();
		// Every failure status, not only a lost connection, is shown as a network error.
		activity.showErrorMessage(activity.getString(Strings.networkError));
	}
}
