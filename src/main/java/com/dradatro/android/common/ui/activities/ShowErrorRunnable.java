/*
 * Shows the given message in a one-button dialog on the login screen, titled with the login error
 * title and closed by OK.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.layout.Dialogs;

/**
 * Shows an error of the login on the login screen.
 */
class ShowErrorRunnable implements Runnable
{
	final BaseLoginActivity activity;
	private final String errorMessage;

	ShowErrorRunnable(BaseLoginActivity activity, String errorMessage)
	{
		this.activity = activity;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run()
	{
		// The message is shown as passed; only the title and the button text come from resources.
		Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, activity.getString(Strings.login_error_title), errorMessage,
				activity.getString(Strings.ok)));
	}
}
