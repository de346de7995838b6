package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Answer to the "remind me later" report. The login selection has finished by then, so the
 * answer is only logged.
 */
class RemindLaterRequestListener implements NetworkListener
{
	final LoginSelectionActivity activity;

	RemindLaterRequestListener(LoginSelectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		Logger.debug(ApplicationStatus.getInstance().getProjectConfiguration().getAppKey(), "LoginSelectionActivity::remindLater reported, status " + status);
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		Logger.debug(ApplicationStatus.getInstance().getProjectConfiguration().getAppKey(), "LoginSelectionActivity::remindLater not reported, status " + status + ": " + message);
	}
}
