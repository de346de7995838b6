package com.dradatro.android.common.util.tracking;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.networking.AnalyticsTracker;

/**
 * Reports finished logins to the app's analytics tracker.
 */
public class LoginTrackerFactory
{
	private static final LoginTrackerFactory instance = new LoginTrackerFactory();

	public static LoginTrackerFactory getInstance()
	{
		return instance;
	}

	/**
	 * @param lastShownScreen the screen the user logged in from
	 * @param newUser true when the user had not accepted the terms before this login
	 */
	public void reportLogin(Context context, Integer loginType, String lastShownScreen, boolean newUser)
	{
		getTracker().trackEvent("login", newUser ? "first_login" : "login", getLoginTypeName(loginType) + "/" + lastShownScreen);
	}

	public void reportLoginType(Context context, Integer loginType)
	{
		getTracker().trackEvent("login", "type", getLoginTypeName(loginType));
	}

	private static String getLoginTypeName(Integer loginType)
	{
		switch (loginType.intValue())
		{
		case User.LOGIN_TYPE_DRADATRO:
			return "email";
		case User.LOGIN_TYPE_FACEBOOK:
			return "facebook";
		case User.LOGIN_TYPE_GOOGLE:
			return "google";
		default:
			return "none";
		}
	}

	private static AnalyticsTracker getTracker()
	{
		return ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider();
	}
}
