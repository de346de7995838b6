package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.layout.Dialogs;

/**
 * Tells the user that the email address already has an account, and how to log in to it; the
 * user is greeted by name when it is known.
 */
class ShowUserExistsRunnable implements Runnable
{
	final BaseLoginActivity activity;
	private final String email;
	private final String userName;
	private final int messageResource;

	/**
	 * The message was chosen by the account's login types, so it already says how to log in.
	 */
	ShowUserExistsRunnable(BaseLoginActivity activity, String email, String userName, int messageResource, String[] loginTypes, String accessToken)
	{
		this.activity = activity;
		this.email = email;
		this.userName = userName;
		this.messageResource = messageResource;
	}

	@Override
	public void run()
	{
		activity.hideProgress();
		String title = userName != null && userName.length() > 0 ? userName : activity.getString(Strings.login_error_title);
		Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, title, activity.getString(messageResource, email),
				activity.getString(Strings.ok)));
	}
}
