package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.layout.Dialogs;

/**
 * Shows a message with a title and an OK button on the login screen.
 */
class ShowMessageRunnable implements Runnable
{
	final BaseLoginActivity activity;
	private final String title;
	private final String message;

	ShowMessageRunnable(BaseLoginActivity activity, String title, String message)
	{
		this.activity = activity;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run()
	{
		Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, title, message, activity.getString(Strings.ok)));
	}
}
