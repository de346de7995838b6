package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.activities.BaseLoginActivity;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.viewmodel.User;

/**
 * Links that open the login screen. A link names a user by the query parameter "email"; a login
 * link also carries the user's one-time login code as "code", with which the user logs in.
 */
public class LoginIntentUtil
{
	public static final String PARAMETER_EMAIL = "email";
	public static final String PARAMETER_CODE = "code";

	/**
	 * A login link counts while nobody is logged in; a logged-in user goes on to the main screen.
	 */
	public static boolean hasLoginLink(Intent intent)
	{
		Uri data = intent != null ? intent.getData() : null;
		return data != null && data.getQueryParameter(PARAMETER_EMAIL) != null && data.getQueryParameter(PARAMETER_CODE) != null
				&& !ApplicationStatus.getInstance().getProjectConfiguration().getUser().isUserLoggedIn();
	}

	public static void processLoginLink(BaseLoginActivity activity, Intent intent)
	{
		Uri data = intent.getData();
		activity.onEmailLogin(data.getQueryParameter(PARAMETER_EMAIL), data.getQueryParameter(PARAMETER_CODE));
	}

	/**
	 * Whether the link names the user who is logged in already.
	 */
	public static boolean isLinkForCurrentUser(Activity activity, Intent intent)
	{
		Uri data = intent != null ? intent.getData() : null;
		User user = ApplicationStatus.getInstance().getProjectConfiguration().getUser();
		return data != null && user.isUserLoggedIn() && user.email.get().equalsIgnoreCase(data.getQueryParameter(PARAMETER_EMAIL));
	}

	public static void showAlreadyLoggedInDialog(Activity activity, Intent intent)
	{
		String email = intent.getData().getQueryParameter(PARAMETER_EMAIL);
		Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, activity.getString(Strings.login_error_title),
				activity.getString(Strings.already_logged_in, email), activity.getString(Strings.ok)));
	}
}
